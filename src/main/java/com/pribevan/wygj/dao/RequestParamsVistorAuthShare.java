/*
 * Collects the rooms, the visitor details and the issuing userId for a visitor-pass request.
 */
package com.pribevan.wygj.dao;

/**
 * Request of 1009 create a visitor pass.
 */
public class RequestParamsVistorAuthShare extends BaseRequestParams {
	/**
	 * roomList is a single String, not a List, so if several rooms are sent, the caller must join
	 * them into one value before calling setRoomList.
	 */
	private String roomList;
	private String visitor;
	private String visitorName;
	private String sex;
	/**
	 * visitor, visitorName and visitorNum are three separate strings, and no link between them is
	 * checked.
	 */
	private String visitorNum;
	private String userId;

	public String getRoomList() {
		return roomList;
	}

	public void setRoomList(String roomList) {
		this.roomList = roomList;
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

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
