package com.pribevan.wygj.util;

/**
 * 位置回调
 */
public interface MsgListener {

	/**
	 * @param position
	 *            位置
	 */
	void getPosit(int position);
}
