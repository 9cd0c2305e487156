/*
 * Response holder that extends BaseResponseParams with a feeList of PptBillModel entries.
 */
package com.pribevan.wygj.dao;

import com.pribevan.wygj.model.PptBillModel;

import java.util.List;

public class ResponsePramsPptBill  extends BaseResponseParams{
  private List<PptBillModel> feeList;

public List<PptBillModel> getFeeList() {
	return feeList;
}

public void setFeeList(List<PptBillModel> feeList) {
	this.feeList = feeList;
}
  
}
