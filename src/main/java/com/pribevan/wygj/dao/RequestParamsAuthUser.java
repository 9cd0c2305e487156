/*
 * Carries the owner and house details of an authentication request as plain strings, on top of the
 * fields inherited from BaseRequestParams. Each setter stores its argument unchecked, and the
 * matching getter returns it, or null if it was never set.
 */
package com.pribevan.wygj.dao;

/**
 * Request of 0008 user authentication (add a house).
 */
public class RequestParamsAuthUser extends BaseRequestParams {
	/**
	 * The three location ids (city, district and home) are independent strings, and nothing in
	 * this class checks that they belong together.
	 */
	private String cityId;
	private String districtId;
	private String homeId;
	private String userType;
	private String realName;
	private String sex;
	/**
	 * Personal identifiers such as idNo and phoneNum are held as plain text, with no format or
	 * length check in this class.
	 */
	private String idNo;
	private String phoneReg;
	private String phoneNum;

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getDistrictId() {
		return districtId;
	}

	public void setDistrictId(String districtId) {
		this.districtId = districtId;
	}

	public String getHomeId() {
		return homeId;
	}

	public void setHomeId(String homeId) {
		this.homeId = homeId;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getIdNo() {
		return idNo;
	}

	public void setIdNo(String idNo) {
		this.idNo = idNo;
	}

	public String getPhoneReg() {
		return phoneReg;
	}

	public void setPhoneReg(String phoneReg) {
		this.phoneReg = phoneReg;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

}
