/*
 * Response holder that extends BaseResponseParams with a feeList of PptBillDetailsOneModel
 * entries, null until set.
 */
package com.pribevan.wygj.dao;

import com.pribevan.wygj.model.PptBillDetailsOneModel;

import java.util.List;

public class ResponseParamsPptBillDetails  extends BaseResponseParams{
	private List<PptBillDetailsOneModel> feeList;

	public List<PptBillDetailsOneModel> getFeeList() {
		return feeList;
	}

	public void setFeeList(List<PptBillDetailsOneModel> feeList) {
		this.feeList = feeList;
	}
	
}
