package com.pribevan.wygj.widget;

/**
 * Callback implemented by screens that must recheck notifications when asked.
 */
public interface CheckNotifyInterface
{

	/**
	 * 检查通知
	 */
	void onRefresh();
}
