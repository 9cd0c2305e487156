/*
 * Adds the work order id, the worker id, a type, the acting user id and a phone number to the
 * common fields for 7004. Like the other request types it is a plain holder with no checks, and
 * since field names are the JSON keys, a rename changes what the server receives.
 */
package com.pribevan.wygj.dao;

/**
 * Request of 7004 dispatch a work order to a worker.
 */
public class RequestParamsAcceptOrder extends BaseRequestParams {
	private String workOrderId;
	private String workUserId;
	private String type;
	private String userId;
	private String phoneNum;

	public String getWorkOrderId() {
		return workOrderId;
	}

	public void setWorkOrderId(String workOrderId) {
		this.workOrderId = workOrderId;
	}

	public String getWorkUserId() {
		return workUserId;
	}

	public void setWorkUserId(String workUserId) {
		this.workUserId = workUserId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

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

}
