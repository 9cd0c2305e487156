/*
 * Returns the logged-in user's id and phone, a current districtId, and districtList, a list of
 * ViallegDao values.
 */
package com.pribevan.wygj.dao;

import com.minotec.framework.bean.ViallegDao;

import java.util.List;

/**
 * Response of 0002 login.
 */
public class ResponseParamsLogin extends BaseResponseParams {
	private String userId;
	private String phoneNum;
	/**
	 * districtId and districtList are independent fields, and nothing here checks that districtId
	 * appears in the list.
	 */
	private String districtId;
	private List<ViallegDao> districtList;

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

	public String getDistrictId() {
		return districtId;
	}

	public void setDistrictId(String districtId) {
		this.districtId = districtId;
	}

	public List<ViallegDao> getDistrictList() {
		return districtList;
	}

	/**
	 * The list is kept by reference without copying, so later changes to the caller's list show
	 * through getDistrictList.
	 */
	public void setDistrictList(List<ViallegDao> districtList) {
		this.districtList = districtList;
	}

}
