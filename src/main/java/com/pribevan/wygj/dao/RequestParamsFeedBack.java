/*
 * Carries feedback text together with the sender's userId and phoneNum.
 */
package com.pribevan.wygj.dao;

/**
 * Request of 0010 feedback.
 */
public class RequestParamsFeedBack extends BaseRequestParams {
	/**
	 * The feedback text has no length limit or empty check in this class, so an empty string is
	 * stored like any other value.
	 */
	private String feedback;
	private String userId;
	private String phoneNum;

	public String getFeedback() {
		return feedback;
	}

	public void setFeedback(String feedback) {
		this.feedback = feedback;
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

}
