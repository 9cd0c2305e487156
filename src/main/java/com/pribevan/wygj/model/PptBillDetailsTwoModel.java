/*
 * Holds one dated unpaid fee with its id, type, total and a breakdown list; BillsDetailModle
 * carries the same fields plus a room and an index.
 */
package com.pribevan.wygj.model;

import java.util.List;

/**
 * 未缴账单详情：按日期（2003 dateList）
 */
public class PptBillDetailsTwoModel {

	/**
	 * 日期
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
	private List<String> detailList;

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
	 * An entry such as "Water|12.00" splits at the vertical bar into the name "Water" and the
	 * amount "12.00"; this class does no splitting itself, so the reader must handle an entry that
	 * has no bar.
	 */
	public List<String> getDetailList() {
		return detailList;
	}

	public void setDetailList(List<String> detailList) {
		this.detailList = detailList;
	}

}
