/*
 * Bundles the old password, the new password and the phone number for a change-password request as
 * plain strings.
 */
package com.pribevan.wygj.dao;

/**
 * Request of 0004 change password.
 */
public class RequestParamsChangePwd extends BaseRequestParams {
	/**
	 * Both passwords are kept in memory exactly as given, and this class neither compares nor
	 * encodes them.
	 */
	private String oldPassword;
	private String newPassword;
	private String phoneNum;

	public String getOldPassword() {
		return oldPassword;
	}

	public void setOldPassword(String oldPassword) {
		this.oldPassword = oldPassword;
	}

	public String getNewPassword() {
		return newPassword;
	}

	public void setNewPassword(String newPassword) {
		this.newPassword = newPassword;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

}
