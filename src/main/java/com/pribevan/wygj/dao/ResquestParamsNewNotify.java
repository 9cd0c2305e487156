/*
 * Bundles the district, user, phone number and type strings sent with the notice requests, on top
 * of BaseRequestParams; the accessors store and return values unchanged, with no validation.
 */
package com.pribevan.wygj.dao;

/**
 * Request of 1003 newest notices and 1012 notice categories.
 */
public class ResquestParamsNewNotify extends BaseRequestParams {
	private String districtId;
	private String userId;
	private String phoneNum;
	/**
	 * type is a free string here; nothing in this class limits it to known values.
	 */
	private String type;

	public String getDistrictId() {
		return districtId;
	}

	public void setDistrictId(String districtId) {
		this.districtId = districtId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

}
