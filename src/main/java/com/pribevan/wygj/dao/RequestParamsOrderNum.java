/*
 * Identifies the requester of the work order counts three ways at once: by userId, districtId and
 * phoneNum.
 */
package com.pribevan.wygj.dao;

/**
 * Request of 7001 work order counts.
 */
public class RequestParamsOrderNum extends BaseRequestParams {
	/**
	 * The three fields are independent, and this class does not check that they refer to the same
	 * person.
	 */
	private String userId;
	private String districtId;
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

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

}
