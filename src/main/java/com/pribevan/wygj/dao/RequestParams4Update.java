/*
 * Adds osType, userType and appName to the common fields for the 6000 request. The inherited
 * fields are filled separately, and the three added fields stay null until they are set.
 */
package com.pribevan.wygj.dao;

/**
 * Request of 6000 version check.
 */
public class RequestParams4Update extends BaseRequestParams {
	private String osType;
	private String userType;
	private String appName;

	public String getOsType() {
		return osType;
	}

	public void setOsType(String osType) {
		this.osType = osType;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

}
