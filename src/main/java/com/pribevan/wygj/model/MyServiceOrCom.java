/*
 * Holds one repair or complaint list entry with id, type, time and state strings; the accessors do
 * no checks or conversion, and unset fields stay null.
 */
package com.pribevan.wygj.model;

/**
 * 我的报修/投诉（4005 theList）
 */
public class MyServiceOrCom {

	/**
	 * id
	 */
	private String id;

	/**
	 * 类型（显示文字）
	 */
	private String type;

	/**
	 * 时间
	 */
	private String time;

	/**
	 * 状态（显示文字）
	 */
	private String state;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

}
