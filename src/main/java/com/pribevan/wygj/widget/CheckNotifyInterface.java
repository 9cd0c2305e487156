package com.pribevan.wygj.widget;

/**
 * Callback to a list's host, told when a row's check box is ticked or cleared.
 */
public interface CheckNotifyInterface
{

	/**
	 * 检查通知
	 */
	void onRefresh();
}
