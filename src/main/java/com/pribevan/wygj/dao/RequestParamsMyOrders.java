/*
 * Scopes an order-list request to one userId within one districtId; both values are stored as
 * given and default to null.
 */
package com.pribevan.wygj.dao;

/**
 * Request of 4003 my orders.
 */
public class RequestParamsMyOrders extends BaseRequestParams {
	private String userId;
	private String districtId;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getDistrictId() {
		return districtId;
	}

	public void setDistrictId(String districtId) {
		this.districtId = districtId;
	}

}
