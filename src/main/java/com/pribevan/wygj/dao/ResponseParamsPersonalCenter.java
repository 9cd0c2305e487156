/*
 * Returns the phone number, a messageNum and the nickName for the personal center.
 */
package com.pribevan.wygj.dao;

/**
 * Response of 0009 personal center.
 */
public class ResponseParamsPersonalCenter extends BaseResponseParams {
	private String phoneNum;
	/**
	 * messageNum is a String, so it must be parsed before any arithmetic, and it is null if never
	 * set.
	 */
	private String messageNum;
	private String nickName;

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getMessageNum() {
		return messageNum;
	}

	public void setMessageNum(String messageNum) {
		this.messageNum = messageNum;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

}
