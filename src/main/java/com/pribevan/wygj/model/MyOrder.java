/*
 * Plain holder for one order-list entry: the id, amount, date and state as strings with unchecked
 * accessors.
 */
package com.pribevan.wygj.model;

/**
 * 我的订单（4003 orderList）
 */
public class MyOrder {

	/**
	 * 订单id
	 */
	private String orderId;

	/**
	 * 订单金额
	 */
	private String orderAmt;

	/**
	 * 订单日期
	 */
	private String orderDate;

	/**
	 * 支付状态（显示文字）
	 */
	private String state;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	/**
	 * orderAmt and orderDate are text as received; this class neither parses nor validates them.
	 */
	public String getOrderAmt() {
		return orderAmt;
	}

	public void setOrderAmt(String orderAmt) {
		this.orderAmt = orderAmt;
	}

	public String getOrderDate() {
		return orderDate;
	}

	public void setOrderDate(String orderDate) {
		this.orderDate = orderDate;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

}
