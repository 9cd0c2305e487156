/*
 * Read-only fee name and amount; with no setters, both fields stay null unless filled by
 * reflection.
 */
package com.pribevan.wygj.model;

/**
 * 账单详情项（4002 detailMap）
 */
public class MyBillsDetail {
	private String feeName; // 费用名称
	private String feeAmt; // 金额

	public String getFeeName() {
		return feeName;
	}

	public String getFeeAmt() {
		return feeAmt;
	}
}
