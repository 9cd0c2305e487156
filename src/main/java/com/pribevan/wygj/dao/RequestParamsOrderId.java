/*
 * Carries the user, amount, operType, feeId and district needed to create an order, all as
 * strings.
 */
package com.pribevan.wygj.dao;

/**
 * Request of 2006 create an order.
 */
public class RequestParamsOrderId extends BaseRequestParams {
	private String userId;
	/**
	 * orderAmt is text rather than a numeric type, so no rounding, scale or sign rule is applied
	 * here; "12.50" and "12.5" are stored as distinct strings.
	 */
	private String orderAmt;
	private String operType;
	private String feeId;
	private String districtId;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getOrderAmt() {
		return orderAmt;
	}

	public void setOrderAmt(String orderAmt) {
		this.orderAmt = orderAmt;
	}

	public String getOperType() {
		return operType;
	}

	public void setOperType(String operType) {
		this.operType = operType;
	}

	public String getFeeId() {
		return feeId;
	}

	public void setFeeId(String feeId) {
		this.feeId = feeId;
	}

	public String getDistrictId() {
		return districtId;
	}

	public void setDistrictId(String districtId) {
		this.districtId = districtId;
	}

}
