/*
 * Response holder that extends BaseResponseParams with four counts: pending and handled repair
 * orders, and pending and handled complaints.
 */
package com.pribevan.wygj.dao;

/**
 * 报修和投诉订单数量的响应参数封装
 *
 */
public class ResponseParamsOrderNum extends BaseResponseParams {

	/**
	 * The counts arrive as strings, so a caller must parse them itself and handle null or
	 * non-numeric text; for example, Integer.parseInt("3") gives 3.
	 */
	private String tRepareOrderPendingNum; // 待处理报修订单数
	private String tRepareOrderTreatNum; // 处理报修订单数
	private String tComplaintsPendingNum; // 待处理投诉订单数
	private String tComplaintsTreatNum; // 处理投诉订单数

	/**
	 * Accessor names keep the fields' lowercase t prefix, which gives gettRepareOrderPendingNum
	 * and settRepareOrderPendingNum.
	 */
	public String gettRepareOrderPendingNum() {
		return tRepareOrderPendingNum;
	}

	public void settRepareOrderPendingNum(String tRepareOrderPendingNum) {
		this.tRepareOrderPendingNum = tRepareOrderPendingNum;
	}

	public String gettRepareOrderTreatNum() {
		return tRepareOrderTreatNum;
	}

	public void settRepareOrderTreatNum(String tRepareOrderTreatNum) {
		this.tRepareOrderTreatNum = tRepareOrderTreatNum;
	}

	public String gettComplaintsPendingNum() {
		return tComplaintsPendingNum;
	}

	public void settComplaintsPendingNum(String tComplaintsPendingNum) {
		this.tComplaintsPendingNum = tComplaintsPendingNum;
	}

	public String gettComplaintsTreatNum() {
		return tComplaintsTreatNum;
	}

	public void settComplaintsTreatNum(String tComplaintsTreatNum) {
		this.tComplaintsTreatNum = tComplaintsTreatNum;
	}

}
