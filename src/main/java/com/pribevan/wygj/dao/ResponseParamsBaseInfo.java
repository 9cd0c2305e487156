/*
 * Holds a user's profile as returned by the base-info call: avatar path, phone, sex, idNo,
 * nickName and username.
 */
package com.pribevan.wygj.dao;

/**
 * Response of 0005 base info.
 */
public class ResponseParamsBaseInfo extends BaseResponseParams {
	/**
	 * headPortraitPath is kept only as a path string; this class neither loads nor caches any
	 * image.
	 */
	private String headPortraitPath;
	private String phoneNum;
	private String sex;
	/**
	 * idNo and phoneNum are personal data held in plain text; this class neither masks nor formats
	 * them, and nickName and username are separate fields that may differ.
	 */
	private String idNo;
	private String nickName;
	private String username;

	public String getHeadPortraitPath() {
		return headPortraitPath;
	}

	public void setHeadPortraitPath(String headPortraitPath) {
		this.headPortraitPath = headPortraitPath;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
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

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

}
