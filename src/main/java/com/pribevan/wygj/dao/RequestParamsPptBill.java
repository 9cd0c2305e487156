/*
 * Request parameters holding a district id and a phone number as strings, on top of the
 * BaseRequestParams fields.
 */
package com.pribevan.wygj.dao;

public class RequestParamsPptBill  extends BaseRequestParams{
	private String districtId;
	private String phoneNum;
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
