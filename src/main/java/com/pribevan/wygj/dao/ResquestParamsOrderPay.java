/*
 * Collects every field of the order-payment request as a string on top of BaseRequestParams: order
 * and user ids, amount, invoice and operation type, plus the payer's identity and card details.
 * The accessors copy values in and out with no checks, so formatting and validation happen
 * wherever the object is filled.
 */
package com.pribevan.wygj.dao;

/**
 * Request of 2001 pay an order.
 */
public class ResquestParamsOrderPay extends BaseRequestParams {
	private String invoice;
	private String operationType;
	/**
	 * orderAmt is text, not a number; whatever format the caller writes, such as a decimal amount,
	 * is sent as is, with no rounding or range check.
	 */
	private String orderAmt;
	private String realName;
	private String idNo;
	/**
	 * bankCode, cardType, cardNo, cardValidity and safetyCode are independent fields, so this
	 * class does not require them to be set together.
	 */
	private String bankCode;
	private String cardType;
	private String cardNo;
	private String phoneNum;
	private String verifyCode;
	private String cardValidity;
	private String safetyCode;
	private String userId;
	private String orderId;

	public String getInvoice() {
		return invoice;
	}

	public void setInvoice(String invoice) {
		this.invoice = invoice;
	}

	public String getOperationType() {
		return operationType;
	}

	public void setOperationType(String operationType) {
		this.operationType = operationType;
	}

	public String getOrderAmt() {
		return orderAmt;
	}

	public void setOrderAmt(String orderAmt) {
		this.orderAmt = orderAmt;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getIdNo() {
		return idNo;
	}

	public void setIdNo(String idNo) {
		this.idNo = idNo;
	}

	public String getBankCode() {
		return bankCode;
	}

	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}

	public String getCardType() {
		return cardType;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getVerifyCode() {
		return verifyCode;
	}

	public void setVerifyCode(String verifyCode) {
		this.verifyCode = verifyCode;
	}

	public String getCardValidity() {
		return cardValidity;
	}

	public void setCardValidity(String cardValidity) {
		this.cardValidity = cardValidity;
	}

	public String getSafetyCode() {
		return safetyCode;
	}

	public void setSafetyCode(String safetyCode) {
		this.safetyCode = safetyCode;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

}
