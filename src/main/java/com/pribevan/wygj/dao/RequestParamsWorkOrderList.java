/*
 * Filters the caller's work orders by type and state within a district, with the caller identified
 * by userId and phoneNum.
 */
package com.pribevan.wygj.dao;

/**
 * Request of 7006 my work orders.
 */
public class RequestParamsWorkOrderList extends BaseRequestParams {
	private String userId;
	private String districtId;
	/**
	 * type and state are free strings, so any filter value is accepted here, and nothing
	 * substitutes a default for an unset one.
	 */
	private String type;
	private String state;
	private String phoneNum;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getDistrictId() {
		return districtId;
	}

	public void setDistrictId(String districtId) {
		this.districtId = districtId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

}
