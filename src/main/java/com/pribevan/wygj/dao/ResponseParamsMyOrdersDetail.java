/*
 * Describes one order: its id, state, amount and date, plus the card and bank used for it.
 */
package com.pribevan.wygj.dao;

/**
 * Response of 4004 order detail.
 */
public class ResponseParamsMyOrdersDetail extends BaseResponseParams {
	private String orderId;
	private String state;
	/**
	 * orderAmt and orderDate are strings, so the amount's scale and the date's format are whatever
	 * was set; nothing here parses or validates them.
	 */
	private String orderAmt;
	private String orderDate;
	/**
	 * cardNo is held in full as given, and this class does no masking, so any masking must be done
	 * by the caller before display.
	 */
	private String cardNo;
	private String bankName;
	private String cardType;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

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

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getCardType() {
		return cardType;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

}
