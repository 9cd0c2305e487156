/*
 * Identifies a single service or work order record, together with a userType and phoneNum, for a
 * detail request.
 */
package com.pribevan.wygj.dao;

/**
 * Request of 4006 service / work order detail.
 */
public class RequestParamsMyServiceOrComDetail extends BaseRequestParams {
	private String id;
	private String type;
	/**
	 * userType sits beside type as a separate String, so the two can differ, and neither is
	 * validated against the other.
	 */
	private String userType;
	private String phoneNum;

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

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

}
