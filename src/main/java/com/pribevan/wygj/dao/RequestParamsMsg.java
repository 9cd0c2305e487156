/*
 * Serves both message requests named in the class comment, chosen by type, with the same object
 * carrying districtId, userId and mesId.
 */
package com.pribevan.wygj.dao;

/**
 * Request of 0012 messages (type "2" list, "3" detail).
 */
public class RequestParamsMsg extends BaseRequestParams {
	private String districtId;
	private String userId;
	/**
	 * Nothing in this class ties mesId to type: it can be set or left null for either value, so
	 * matching them is up to the caller.
	 */
	private String mesId;
	private String type;

	public String getDistrictId() {
		return districtId;
	}

	public void setDistrictId(String districtId) {
		this.districtId = districtId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getMesId() {
		return mesId;
	}

	public void setMesId(String mesId) {
		this.mesId = mesId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

}
