/*
 * Carries the same key, type and phoneNum as the detail request, minus userType, for a progress
 * query.
 */
package com.pribevan.wygj.dao;

/**
 * Request of 4007 service / work order progress.
 */
public class RequestParamsMyServiceOrComProgress extends BaseRequestParams {
	/**
	 * All three fields start as null and are stored unchecked.
	 */
	private String id;
	private String type;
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

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

}
