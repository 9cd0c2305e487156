/*
 * Reports how a work order was handled: who handled it and where, the result and a message, and
 * whether a fee applies, with its amount and payment way.
 */
package com.pribevan.wygj.dao;

/**
 * Request of 7005 report the handling result of a work order.
 */
public class RequestParamsWorkeFinish extends BaseRequestParams {
	private String userId;
	private String districtId;
	private String type;
	private String handleResult;
	private String message;
	/**
	 * isFee, feeAmt and payWay are independent strings. This class does not require feeAmt or
	 * payWay when isFee indicates a fee, nor does it clear them otherwise, so keeping them
	 * consistent is the caller's job.
	 */
	private String isFee;
	/**
	 * feeAmt is text, not a number, so no scale or negative-value check happens here.
	 */
	private String feeAmt;
	private String payWay;
	/**
	 * workOrderId names the order being reported on and, like every other field, is null until
	 * set.
	 */
	private String workOrderId;
	private String phoneNum;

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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getHandleResult() {
		return handleResult;
	}

	public void setHandleResult(String handleResult) {
		this.handleResult = handleResult;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getIsFee() {
		return isFee;
	}

	public void setIsFee(String isFee) {
		this.isFee = isFee;
	}

	public String getFeeAmt() {
		return feeAmt;
	}

	public void setFeeAmt(String feeAmt) {
		this.feeAmt = feeAmt;
	}

	public String getPayWay() {
		return payWay;
	}

	public void setPayWay(String payWay) {
		this.payWay = payWay;
	}

	public String getWorkOrderId() {
		return workOrderId;
	}

	public void setWorkOrderId(String workOrderId) {
		this.workOrderId = workOrderId;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

}
