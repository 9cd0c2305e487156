/*
 * Holds a phone number and the new nickname for the change-nickname request as two unchecked
 * string fields on BaseRequestParams.
 */
package com.pribevan.wygj.dao;

/**
 * Request of 0006 change nickname.
 */
public class ResqusetParamsChangeNickName extends BaseRequestParams {
	private String phoneNum;
	private String nickName;

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

}
