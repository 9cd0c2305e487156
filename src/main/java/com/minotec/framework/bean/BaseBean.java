/*
 * Mutable holder for device details, the login session (cookie, token, user) and the current
 * district, with one plain getter and setter per field. Nothing is checked or synchronized, and
 * every field starts as null except login, which starts false.
 */
package com.minotec.framework.bean;

import java.util.List;

/**
 * 全局变量：设备信息和当前用户、小区
 */
public class BaseBean {

	/**
	 * 应用类型
	 */
	private String appType;

	/**
	 * 操作系统
	 */
	private String appOs;

	/**
	 * 应用版本
	 */
	private String appVersion;

	/**
	 * Like every field here it is stored as given; the class neither trims nor validates any
	 * value.
	 */
	private String imei;

	private String imsi;

	/**
	 * 设备序列号
	 */
	private String deviceSN;

	/**
	 * 设备型号
	 */
	private String deviceType;

	private String mac;

	private String ip;

	/**
	 * 服务器返回的 cookie
	 */
	private String cookie;

	/**
	 * 是否已登录
	 */
	private boolean login;

	private String userName;

	/**
	 * Kept alongside cookie; the class itself never sends or clears either of them.
	 */
	private String token;

	/**
	 * 用户id
	 */
	private String userId;

	/**
	 * 手机号
	 */
	private String phoneNum;

	/**
	 * 当前小区id
	 */
	private String xqId;

	/**
	 * 当前小区名称
	 */
	private String xqName;

	/**
	 * 认证状态，"4" 为游客
	 */
	private String xqState;

	/**
	 * 登录返回的小区列表
	 */
	private List<ViallegDao> districtList;

	/**
	 * Kept under the name assetTyp, the same spelling that its getter, its setter and toString
	 * use.
	 */
	private String assetTyp;

	public String getAppType() {
		return appType;
	}

	public void setAppType(String appType) {
		this.appType = appType;
	}

	public String getAppOs() {
		return appOs;
	}

	public void setAppOs(String appOs) {
		this.appOs = appOs;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getImsi() {
		return imsi;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public String getDeviceSN() {
		return deviceSN;
	}

	public void setDeviceSN(String deviceSN) {
		this.deviceSN = deviceSN;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getCookie() {
		return cookie;
	}

	public void setCookie(String cookie) {
		this.cookie = cookie;
	}

	public boolean isLogin() {
		return login;
	}

	/**
	 * This sets only the flag. token, cookie and the user fields stay as they were, so they must
	 * be reset separately when the session ends.
	 */
	public void setLogin(boolean login) {
		this.login = login;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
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

	public String getXqId() {
		return xqId;
	}

	public void setXqId(String xqId) {
		this.xqId = xqId;
	}

	public String getXqName() {
		return xqName;
	}

	public void setXqName(String xqName) {
		this.xqName = xqName;
	}

	public String getXqState() {
		return xqState;
	}

	public void setXqState(String xqState) {
		this.xqState = xqState;
	}

	public List<ViallegDao> getDistrictList() {
		return districtList;
	}

	/**
	 * Stores the caller's list itself, not a copy, and getDistrictList hands back the same
	 * reference, so a change made through either side is seen by both.
	 */
	public void setDistrictList(List<ViallegDao> districtList) {
		this.districtList = districtList;
	}

	public String getAssetTyp() {
		return assetTyp;
	}

	public void setAssetTyp(String assetTyp) {
		this.assetTyp = assetTyp;
	}

	@Override
	public String toString() {
		// Prints all twenty fields in declaration order. districtList goes through the list's own
		// toString, and ViallegDao has no override, so each entry appears as its class name and
		// hash code rather than its id and name; a null list prints as null.
		return "BaseBean [appType=" + appType
				+ ", appOs=" + appOs
				+ ", appVersion=" + appVersion
				+ ", imei=" + imei
				+ ", imsi=" + imsi
				+ ", deviceSN=" + deviceSN
				+ ", deviceType=" + deviceType
				+ ", mac=" + mac
				+ ", ip=" + ip
				+ ", cookie=" + cookie
				+ ", login=" + login
				+ ", userName=" + userName
				+ ", token=" + token
				+ ", userId=" + userId
				+ ", phoneNum=" + phoneNum
				+ ", xqId=" + xqId
				+ ", xqName=" + xqName
				+ ", xqState=" + xqState
				+ ", districtList=" + districtList
				+ ", assetTyp=" + assetTyp + "]";
	}

}
