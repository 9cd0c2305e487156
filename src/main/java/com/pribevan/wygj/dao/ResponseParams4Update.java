/*
 * Holds the version-check result: the available version, its description and a download address,
 * on top of the inherited response fields.
 */
package com.pribevan.wygj.dao;

/**
 * Response of 6000 version check (the sign is verified over getMap()).
 */
public class ResponseParams4Update extends BaseResponseParams {
	/**
	 * upVersion is a String, so any comparison with the installed version must be done by the
	 * caller; no ordering is defined here.
	 */
	private String upVersion;
	private String verDesc;
	private String downloadUrl;

	public String getUpVersion() {
		return upVersion;
	}

	public void setUpVersion(String upVersion) {
		this.upVersion = upVersion;
	}

	public String getVerDesc() {
		return verDesc;
	}

	public void setVerDesc(String verDesc) {
		this.verDesc = verDesc;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

}
