/*
 * Returns the new user's id and phone number after registration; both are plain strings that stay
 * null until set.
 */
package com.pribevan.wygj.dao;

/**
 * Response of 0001 register.
 */
public class ResponseParamsRegister extends BaseResponseParams {
	private String userId;
	private String phoneNum;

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

}
