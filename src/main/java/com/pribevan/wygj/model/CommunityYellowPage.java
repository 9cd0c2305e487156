/*
 * Holds a community's area, phone number, postal code and district name as plain strings with
 * getters and setters; nothing is checked or converted, so a field read before its setter runs is
 * null.
 */
package com.pribevan.wygj.model;

/**
 * 社区简介的黄页
 */
public class CommunityYellowPage {

	/**
	 * 小区地区
	 */
	private String AREA;

	/**
	 * 小区电话
	 */
	private String PHONENUM;

	/**
	 * 楼盘邮编
	 */
	private String ZIPCODE;

	/**
	 * 小区名称
	 */
	private String DISTRICTNAME;

	public String getAREA() {
		return AREA;
	}

	public void setAREA(String aREA) {
		AREA = aREA;
	}

	public String getPHONENUM() {
		return PHONENUM;
	}

	public void setPHONENUM(String pHONENUM) {
		PHONENUM = pHONENUM;
	}

	public String getZIPCODE() {
		return ZIPCODE;
	}

	public void setZIPCODE(String zIPCODE) {
		ZIPCODE = zIPCODE;
	}

	public String getDISTRICTNAME() {
		return DISTRICTNAME;
	}

	public void setDISTRICTNAME(String dISTRICTNAME) {
		DISTRICTNAME = dISTRICTNAME;
	}

}
