/*
 * Response holder that extends BaseResponseParams with a typeList of ComplaintTypeList1 entries,
 * null until set.
 */
package com.pribevan.wygj.dao;

import com.pribevan.wygj.model.ComplaintTypeList1;

import java.util.List;

public class ResponseParamsComplaintType  extends BaseResponseParams{
	private List<ComplaintTypeList1> typeList;

	public List<ComplaintTypeList1> getTypeList() {
		return typeList;
	}

	public void setTypeList(List<ComplaintTypeList1> typeList) {
		this.typeList = typeList;
	}
}
