/*
 * Plain holder for one bill-list entry: six string fields covering id, type, date, state, room and
 * amount, each with an unchecked getter and setter.
 */
package com.pribevan.wygj.model;

/**
 * 我的账单（4001 billList）
 */
public class MyBills {

	/**
	 * 账单id
	 */
	private String custId;

	/**
	 * 账单类型
	 */
	private String billType;

	/**
	 * 账单日期
	 */
	private String regDate;

	/**
	 * 账单状态
	 */
	private String state;

	/**
	 * 房间信息
	 */
	private String roomDetailed;

	/**
	 * 账单金额
	 */
	private String billAmt;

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

	public String getRegDate() {
		return regDate;
	}

	public void setRegDate(String regDate) {
		this.regDate = regDate;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getRoomDetailed() {
		return roomDetailed;
	}

	public void setRoomDetailed(String roomDetailed) {
		this.roomDetailed = roomDetailed;
	}

	/**
	 * billAmt is kept as text, so totals or comparisons need the caller to parse it and to handle
	 * a null or malformed value.
	 */
	public String getBillAmt() {
		return billAmt;
	}

	public void setBillAmt(String billAmt) {
		this.billAmt = billAmt;
	}

}
