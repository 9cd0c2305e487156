/*
 * Carries the owner's details for 5007 on top of the common fields: district name and id, parking
 * space number, real name, sex, ID number and phone. No value is checked here, and every added
 * field starts null.
 */
package com.pribevan.wygj.dao;

/**
 * Request of 5007 add a carport.
 */
public class RequestParamsAddCarport extends BaseRequestParams {
	private String districtName;
	private String parkingSpacesNo;
	private String realName;
	private String sex;
	/**
	 * StringUtil.isId accepts 15 digits, or 17 digits followed by a digit or X in either case.
	 */
	private String idNo;
	/**
	 * StringUtil.isMobleNumber accepts exactly 11 digits beginning with 1.
	 */
	private String phoneNum;
	private String districtId;

	public String getDistrictName() {
		return districtName;
	}

	public void setDistrictName(String districtName) {
		this.districtName = districtName;
	}

	public String getParkingSpacesNo() {
		return parkingSpacesNo;
	}

	public void setParkingSpacesNo(String parkingSpacesNo) {
		this.parkingSpacesNo = parkingSpacesNo;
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

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getDistrictId() {
		return districtId;
	}

	public void setDistrictId(String districtId) {
		this.districtId = districtId;
	}

}
