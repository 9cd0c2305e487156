/*
 * Holds one message's id, title, receive time, read state and detail text, all strings. Being
 * Serializable, it is written by Java serialization together with these String fields.
 */
package com.pribevan.wygj.model;

import java.io.Serializable;

/**
 * 我的消息模型
 * 
 */
public class MyMsg implements Serializable {

	/**
	 * 消息ID
	 */
	String mesId;

	/**
	 * 消息名;
	 */
	String mesTitle;

	/**
	 * 接收时间
	 */
	String mesTime;

	/**
	 * 标识：1为已读，0位未读;
	 */
	String state;

	/**
	 * 消息详情
	 */
	String mesDetailed;

	public String getMesId() {
		return mesId;
	}

	public void setMesId(String mesId) {
		this.mesId = mesId;
	}

	public String getMesTitle() {
		return mesTitle;
	}

	public void setMesTitle(String mesTitle) {
		this.mesTitle = mesTitle;
	}

	public String getMesTime() {
		return mesTime;
	}

	public void setMesTime(String mesTime) {
		this.mesTime = mesTime;
	}

	/**
	 * Returns the read flag as text, "1" for read and "0" for unread per the field comment; it is
	 * never turned into a boolean here.
	 */
	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getMesDetailed() {
		return mesDetailed;
	}

	public void setMesDetailed(String mesDetailed) {
		this.mesDetailed = mesDetailed;
	}

}
