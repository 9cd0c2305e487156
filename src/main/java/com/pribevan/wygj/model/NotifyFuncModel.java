/*
 * Pairs a notice tab's label with its id; both are strings, and the id is never parsed as a
 * number.
 */
package com.pribevan.wygj.model;

public class NotifyFuncModel {

	/**
	 * 通知tab标签
	 */
	private String menuContent;

	/**
	 * 通知id
	 */
	private String notifyMenuId;

	public String getMenuContent() {
		return menuContent;
	}

	public void setMenuContent(String menuContent) {
		this.menuContent = menuContent;
	}

	public String getNotifyMenuId() {
		return notifyMenuId;
	}

	public void setNotifyMenuId(String notifyMenuId) {
		this.notifyMenuId = notifyMenuId;
	}

}
