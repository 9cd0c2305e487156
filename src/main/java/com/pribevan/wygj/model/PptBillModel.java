/*
 * Summarises one unpaid fee by id, amount and type; because it is Serializable with a fixed
 * serialVersionUID, it can be put into a Bundle or Intent extra as a serialized object.
 */
package com.pribevan.wygj.model;

import java.io.Serializable;

/**
 * 未缴费用汇总（1002 feeList）
 */
public class PptBillModel implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 费用id，空表示没有未缴账单
	 */
	private String feeId;

	/**
	 * 未缴金额
	 */
	private String feeMoney;

	/**
	 * 费用类型
	 */
	private String feeType;

	public String getFeeId() {
		return feeId;
	}

	public void setFeeId(String feeId) {
		this.feeId = feeId;
	}

	public String getFeeMoney() {
		return feeMoney;
	}

	public void setFeeMoney(String feeMoney) {
		this.feeMoney = feeMoney;
	}

	public String getFeeType() {
		return feeType;
	}

	public void setFeeType(String feeType) {
		this.feeType = feeType;
	}

}
