/*
 * One request class serves both lists named above; the type field chooses between them, and
 * phoneNum and districtId scope the result.
 */
package com.pribevan.wygj.dao;

/**
 * Request of 4005 my repairs / my complaints.
 */
public class RequestParamsMyServiceOrCom extends BaseRequestParams {
	/**
	 * type is an unchecked String, so any value, including null, is accepted here.
	 */
	private String type;
	private String phoneNum;
	private String districtId;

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

	public String getDistrictId() {
		return districtId;
	}

	public void setDistrictId(String districtId) {
		this.districtId = districtId;
	}

}
