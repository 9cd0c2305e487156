/*
 * Returns the created order's id together with the userId, amount and orderTime it carries.
 */
package com.pribevan.wygj.dao;

/**
 * Response of 2006 create an order.
 */
public class ResponseParamsOrderId extends BaseResponseParams {
	private String orderId;
	private String userId;
	/**
	 * orderAmt is a String here, as in the request class, so comparing the two amounts compares
	 * text unless both are parsed; "10" and "10.00" are unequal as strings.
	 */
	private String orderAmt;
	private String orderTime;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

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

	public String getOrderTime() {
		return orderTime;
	}

	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}

}
