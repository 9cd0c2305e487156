/*
 * Holds one progress record (date, description, handler and message) as four strings with getters
 * and setters that store values unchanged, so unset fields read back as null.
 */
package com.pribevan.wygj.model;

/**
 * 处理进度（4007 theList）
 */
public class MyProgress {

	/**
	 * 日期
	 */
	private String date;

	/**
	 * 描述/处理结果
	 */
	private String description;

	/**
	 * 处理人
	 */
	private String handleMan;

	/**
	 * 留言
	 */
	private String message;

	/**
	 * date is not parsed, so ordering records by time is left to the caller.
	 */
	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getHandleMan() {
		return handleMan;
	}

	public void setHandleMan(String handleMan) {
		this.handleMan = handleMan;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

}
