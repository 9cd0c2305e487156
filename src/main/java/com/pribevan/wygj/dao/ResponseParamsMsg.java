/*
 * Response holder that extends BaseResponseParams with a mesList of MyMsg entries.
 */
package com.pribevan.wygj.dao;

import com.pribevan.wygj.model.MyMsg;

import java.util.List;

public class ResponseParamsMsg  extends BaseResponseParams{
	private List<MyMsg> mesList;
	

	public List<MyMsg> getMesList() {
		return mesList;
	}

	public void setMesList(List<MyMsg> mesList) {
		this.mesList = mesList;
	}

	
	
}
