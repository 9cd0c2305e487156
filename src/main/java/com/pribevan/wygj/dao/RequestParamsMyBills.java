/*
 * Request parameters for a bill query: a district id, bill type and phone number, added on top of
 * BaseRequestParams.
 */
package com.pribevan.wygj.dao;

public class RequestParamsMyBills extends BaseRequestParams{

	/**
	 * All three values are plain strings; nothing here checks their format or range.
	 */
	private String districtId;
	/**
	 * 账单类型
	 */
	private String billType;
	/**
	 * 手机号码
	 */
	private String phoneNum;

	public String getBillType() {
		return billType;
	}

	public void setBillType(String billType) {
		this.billType = billType;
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
