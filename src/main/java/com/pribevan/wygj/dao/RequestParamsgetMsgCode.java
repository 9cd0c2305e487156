package com.pribevan.wygj.dao;

/**
 * Request of 0007 get an SMS code.
 */
public class RequestParamsgetMsgCode extends BaseRequestParams {
	/**
	 * phoneNum stays null until set.
	 */
	private String phoneNum;

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

}
