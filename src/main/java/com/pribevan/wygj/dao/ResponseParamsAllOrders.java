/*
 * Response holder that extends BaseResponseParams with a list of AllOrder items in workOrderList,
 * null until set.
 */
package com.pribevan.wygj.dao;

import com.pribevan.wygj.model.AllOrder;

import java.util.List;

public class ResponseParamsAllOrders extends BaseResponseParams {
	private List<AllOrder> workOrderList;

	public List<AllOrder> getWorkOrderList() {
		return workOrderList;
	}

	public void setWorkOrderList(List<AllOrder> workOrderList) {
		this.workOrderList = workOrderList;
	}

}
