/*
 * Response holder that extends BaseResponseParams with a billList of MyBills entries.
 */
package com.pribevan.wygj.dao;

import com.pribevan.wygj.model.MyBills;

import java.util.List;

public class ResponseParamsMyBills extends BaseResponseParams {
	private List<MyBills> billList;

	public List<MyBills> getBillList() {
		return billList;
	}

	public void setBillList(List<MyBills> billList) {
		this.billList = billList;
	}

	
}
