/*
 * Response holder that extends BaseResponseParams with theList of WorkerOrderList entries, null
 * until set.
 */
package com.pribevan.wygj.dao;

import com.pribevan.wygj.model.WorkerOrderList;

import java.util.List;

public class ResponseParamsWorkOrdersList extends BaseResponseParams {
	private List<WorkerOrderList> theList;

	public List<WorkerOrderList> getTheList() {
		return theList;
	}

	public void setTheList(List<WorkerOrderList> theList) {
		this.theList = theList;
	}

}
