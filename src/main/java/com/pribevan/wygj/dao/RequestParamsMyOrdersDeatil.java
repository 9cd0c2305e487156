/*
 * Holds only the orderId whose detail is requested, in addition to the inherited common fields.
 */
package com.pribevan.wygj.dao;

/**
 * Request of 4004 order detail.
 */
public class RequestParamsMyOrdersDeatil extends BaseRequestParams {
	private String orderId;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

}
