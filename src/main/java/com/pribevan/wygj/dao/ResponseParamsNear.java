/*
 * Response holder that extends BaseResponseParams with a serviceList of Near entries, null until
 * set.
 */
package com.pribevan.wygj.dao;

import com.pribevan.wygj.model.Near;

import java.util.List;

public class ResponseParamsNear  extends BaseResponseParams{
	private List<Near> serviceList;

	public List<Near> getServiceList() {
		return serviceList;
	}

	public void setServiceList(List<Near> serviceList) {
		this.serviceList = serviceList;
	}

}
