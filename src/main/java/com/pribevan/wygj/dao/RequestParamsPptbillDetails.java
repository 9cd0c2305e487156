/*
 * Narrows an unpaid-bill request by feeType, district and phone number, and also carries an
 * orderId.
 */
package com.pribevan.wygj.dao;

/**
 * Request of 2003 unpaid bill details.
 */
public class RequestParamsPptbillDetails extends BaseRequestParams {
	private String feeType;
	private String districtId;
	private String phoneNum;
	/**
	 * orderId is optional at this level: like every field here it defaults to null, and nothing
	 * requires it to be set.
	 */
	private String orderId;

	public String getFeeType() {
		return feeType;
	}

	public void setFeeType(String feeType) {
		this.feeType = feeType;
	}

	public String getDistrictId() {
		return districtId;
	}

	public void setDistrictId(String districtId) {
		this.districtId = districtId;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

}
