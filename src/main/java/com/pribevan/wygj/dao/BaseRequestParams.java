/*
 * Plain holder of the common request fields, extended by one class per funCode that adds its own
 * fields. Every field starts null and is set from outside. Because the field names become the JSON
 * keys, renaming a field changes what the server receives.
 */
package com.pribevan.wygj.dao;

/**
 * Common request fields sent with every funCode (filled by RequestParamesUtil.initRequestBean).
 * The field names are the JSON keys, hence IMEI, IMSI, MAC and IP in upper case.
 */
public class BaseRequestParams {
	private String appType;
	private String appVersion;
	private String appOs;
	private String deviceSN;
	private String IMEI;
	private String IMSI;
	private String deviceType;
	private String MAC;
	private String IP;
	/**
	 * InterfaceUtil.getSeq produces values of the form yyyyMMddHHmmssSSS, 17 digits long and
	 * distinct for each call within one process.
	 */
	private String seq;
	private String funCode;
	/**
	 * In EncryptManager, mobKey is the Base64 form of its 8-byte DES key; with NO_WRAP that comes
	 * to 12 characters.
	 */
	private String mobKey;
	/**
	 * EncryptManager.getMobResSign returns 32 upper-case hex characters, because MD5 gives 16
	 * bytes and ByteArrayUtil writes two characters per byte.
	 */
	private String sign;

	public String getAppType() {
		return appType;
	}

	public void setAppType(String appType) {
		this.appType = appType;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public String getAppOs() {
		return appOs;
	}

	public void setAppOs(String appOs) {
		this.appOs = appOs;
	}

	public String getDeviceSN() {
		return deviceSN;
	}

	public void setDeviceSN(String deviceSN) {
		this.deviceSN = deviceSN;
	}

	public String getIMEI() {
		return IMEI;
	}

	public void setIMEI(String IMEI) {
		this.IMEI = IMEI;
	}

	public String getIMSI() {
		return IMSI;
	}

	public void setIMSI(String IMSI) {
		this.IMSI = IMSI;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public String getMAC() {
		return MAC;
	}

	public void setMAC(String MAC) {
		this.MAC = MAC;
	}

	public String getIP() {
		return IP;
	}

	public void setIP(String IP) {
		this.IP = IP;
	}

	public String getSeq() {
		return seq;
	}

	public void setSeq(String seq) {
		this.seq = seq;
	}

	public String getFunCode() {
		return funCode;
	}

	public void setFunCode(String funCode) {
		this.funCode = funCode;
	}

	public String getMobKey() {
		return mobKey;
	}

	public void setMobKey(String mobKey) {
		this.mobKey = mobKey;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

}
