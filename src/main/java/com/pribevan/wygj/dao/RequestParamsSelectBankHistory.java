/*
 * Holds only the phoneNum whose card history is requested, besides the inherited fields.
 */
package com.pribevan.wygj.dao;

/**
 * Request of 2005 historical bank cards.
 */
public class RequestParamsSelectBankHistory extends BaseRequestParams {
	private String phoneNum;

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

}
