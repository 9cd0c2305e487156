/*
 * Reports a click as too fast when it comes within 500 ms of the last accepted one; a rejected
 * click does not reset the clock.
 */
package com.pribevan.wygj.util;

/**
 * 
 * <B>类描述：</B>:不允许连续点击一个控件
 * 
 */
public class ViewUtil {

	// 不允许连续点击一个控件
	private static long lastClickTime;

	public synchronized static boolean isFastClick() {
		long time = System.currentTimeMillis();
		if (time - lastClickTime < 500) {
			return true;
		}
		lastClickTime = time;
		return false;
	}
}
