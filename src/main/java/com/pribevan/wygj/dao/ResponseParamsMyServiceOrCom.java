/*
 * Response holder that extends BaseResponseParams with theList of MyServiceOrCom entries, null
 * until set.
 */
package com.pribevan.wygj.dao;

import com.pribevan.wygj.model.MyServiceOrCom;

import java.util.List;

public class ResponseParamsMyServiceOrCom  extends BaseResponseParams{
	private List<MyServiceOrCom> theList;

	public List<MyServiceOrCom> getTheList() {
		return theList;
	}

	public void setTheList(List<MyServiceOrCom> theList) {
		this.theList = theList;
	}

	
}
