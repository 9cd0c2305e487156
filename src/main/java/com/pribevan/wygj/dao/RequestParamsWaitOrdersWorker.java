/*
 * Scopes a worker-list request by districtId and userId; both are plain strings that stay null
 * until set.
 */
package com.pribevan.wygj.dao;

/**
 * Request of 7003 worker list.
 */
public class RequestParamsWaitOrdersWorker extends BaseRequestParams {
	private String districtId;
	private String userId;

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

}
