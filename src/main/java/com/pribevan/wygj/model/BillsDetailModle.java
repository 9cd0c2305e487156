/*
 * Flattened row for the bill-detail list, combining a room's message with one dated fee and its
 * breakdown; the getters and setters store the values and the list reference unchanged.
 */
package com.pribevan.wygj.model;

import java.util.List;

/**
 * 账单明细列表的一行（由 PptBillDetailsOneModel/TwoModel 展开）
 */
public class BillsDetailModle {

	/**
	 * 房间标题行所在位置，等于自身位置时为标题行
	 */
	private int index;

	/**
	 * 房间信息
	 */
	private String roomMsg;

	/**
	 * 缴费日期
	 */
	private String date;

	/**
	 * 费用id
	 */
	private String feeId;

	/**
	 * 费用类型
	 */
	private String feeType;

	/**
	 * 金额
	 */
	private String totalMoney;

	/**
	 * 明细，每项 "名称|金额"
	 */
	private List<String> detailsList;

	/**
	 * For a room whose rows sit at positions 3, 4 and 5, all three rows hold index 3, so only the
	 * row at position 3 reads as the header.
	 */
	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getRoomMsg() {
		return roomMsg;
	}

	public void setRoomMsg(String roomMsg) {
		this.roomMsg = roomMsg;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getFeeId() {
		return feeId;
	}

	public void setFeeId(String feeId) {
		this.feeId = feeId;
	}

	public String getFeeType() {
		return feeType;
	}

	public void setFeeType(String feeType) {
		this.feeType = feeType;
	}

	public String getTotalMoney() {
		return totalMoney;
	}

	public void setTotalMoney(String totalMoney) {
		this.totalMoney = totalMoney;
	}

	/**
	 * Returns the stored list itself, so changes a caller makes to it show up in this row.
	 */
	public List<String> getDetailsList() {
		return detailsList;
	}

	public void setDetailsList(List<String> detailsList) {
		this.detailsList = detailsList;
	}

}
