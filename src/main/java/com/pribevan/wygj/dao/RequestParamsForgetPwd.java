/*
 * Groups the phone number, the SMS code received on it and the new password for a password reset.
 */
package com.pribevan.wygj.dao;

/**
 * Request of 0003 forgot password.
 */
public class RequestParamsForgetPwd extends BaseRequestParams {
	private String phoneNum;
	/**
	 * smsCode and password are kept as plain strings with no format check; a code such as "0123"
	 * keeps its leading zero because it is never parsed as a number.
	 */
	private String smsCode;
	private String password;

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getSmsCode() {
		return smsCode;
	}

	public void setSmsCode(String smsCode) {
		this.smsCode = smsCode;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

}
