package com.pribevan.wygj.util;

import android.view.View;

/**
 * 列表项内控件点击回调
 */
public interface ListItemClickHelp {

	/**
	 * @param item
	 *            列表项视图
	 * @param widget
	 *            被点击的控件
	 * @param position
	 *            列表位置
	 * @param which
	 *            被点击控件的id
	 */
	void onClick(View item, View widget, int position, int which);
}
