/*
 * Holds the fields of a visitor-pass read result as plain strings on top of the shared
 * BaseResponseParams fields; each field has a plain getter and setter with no checks, so any
 * value, including null, is kept as given.
 */
package com.pribevan.wygj.dao;

/**
 * Response of 1008 read a visitor pass.
 */
public class ResponseParamsVisitorData extends BaseResponseParams {
	private String roomInfo;
	private String visitor;
	private String visitorName;
	private String sex;
	private String visitorNum;
	/**
	 * regTime and visitorNum are kept as unparsed text; a caller that needs a date or a number
	 * must convert them and handle a bad or null value itself.
	 */
	private String regTime;
	private String userName;
	private String phoneNum;

	public String getRoomInfo() {
		return roomInfo;
	}

	public void setRoomInfo(String roomInfo) {
		this.roomInfo = roomInfo;
	}

	public String getVisitor() {
		return visitor;
	}

	public void setVisitor(String visitor) {
		this.visitor = visitor;
	}

	public String getVisitorName() {
		return visitorName;
	}

	public void setVisitorName(String visitorName) {
		this.visitorName = visitorName;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getVisitorNum() {
		return visitorNum;
	}

	public void setVisitorNum(String visitorNum) {
		this.visitorNum = visitorNum;
	}

	public String getRegTime() {
		return regTime;
	}

	public void setRegTime(String regTime) {
		this.regTime = regTime;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

}
