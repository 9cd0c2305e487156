/*
 * Carries the login inputs userType, phoneNum and password as strings added to BaseRequestParams;
 * the setters keep values as given.
 */
package com.pribevan.wygj.dao;

/**
 * Request of 0002 login.
 */
public class ResqusetParamsLogin extends BaseRequestParams {
	/**
	 * userType is a free string; this class does not restrict which values may be set.
	 */
	private String userType;
	private String phoneNum;
	private String password;

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

}
