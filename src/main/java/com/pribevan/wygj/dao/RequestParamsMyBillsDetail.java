/*
 * Identifies one bill by customer id plus bill type, time and state, all held as plain strings.
 */
package com.pribevan.wygj.dao;

/**
 * Request of 4002 bill detail.
 */
public class RequestParamsMyBillsDetail extends BaseRequestParams {
	private String custId;
	private String billType;
	/**
	 * billTime is free text with no date format enforced here, so the caller must supply whatever
	 * format the receiving side expects.
	 */
	private String billTime;
	private String billState;

	public String getCustId() {
		return custId;
	}

	public void setCustId(String custId) {
		this.custId = custId;
	}

	public String getBillType() {
		return billType;
	}

	public void setBillType(String billType) {
		this.billType = billType;
	}

	public String getBillTime() {
		return billTime;
	}

	public void setBillTime(String billTime) {
		this.billTime = billTime;
	}

	public String getBillState() {
		return billState;
	}

	public void setBillState(String billState) {
		this.billState = billState;
	}

}
