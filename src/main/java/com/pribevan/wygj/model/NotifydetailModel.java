/*
 * Plain holder for one notice-list entry: the menuId, title, date and specialFlag strings with
 * unchecked getters and setters.
 */
package com.pribevan.wygj.model;

/**
 * 公告列表项（1013 contentList）
 */
public class NotifydetailModel {

	/**
	 * 公告id
	 */
	private String menuId;

	/**
	 * 标题
	 */
	private String title;

	/**
	 * 日期
	 */
	private String date;

	/**
	 * "1" 时标题标红
	 */
	private String specialFlag;

	public String getMenuId() {
		return menuId;
	}

	public void setMenuId(String menuId) {
		this.menuId = menuId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	/**
	 * specialFlag is a string, not a boolean, so readers must compare its text; this class does
	 * not normalise it.
	 */
	public String getSpecialFlag() {
		return specialFlag;
	}

	public void setSpecialFlag(String specialFlag) {
		this.specialFlag = specialFlag;
	}

}
