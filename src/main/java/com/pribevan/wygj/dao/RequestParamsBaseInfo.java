/*
 * Holds the single phone number for a base-info request, alongside the inherited common fields.
 */
package com.pribevan.wygj.dao;

/**
 * Request of 0005 base info.
 */
public class RequestParamsBaseInfo extends BaseRequestParams {
	private String phoneNum;

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

}
