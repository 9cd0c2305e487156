/*
 * Response holder that extends BaseResponseParams with theList of MyProgress entries, null until
 * set.
 */
package com.pribevan.wygj.dao;

import com.pribevan.wygj.model.MyProgress;

import java.util.List;

public class ResponseParamsMyServiceOrComProgress  extends BaseResponseParams{
	private List<MyProgress> theList;

	public List<MyProgress> getTheList() {
		return theList;
	}

	public void setTheList(List<MyProgress> theList) {
		this.theList = theList;
	}

}
