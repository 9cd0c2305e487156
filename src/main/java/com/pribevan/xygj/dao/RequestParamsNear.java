/*
 * Adds a service-type string, read and written through a plain getter and setter, to the
 * parameters BaseRequestParams holds.
 */
package com.pribevan.xygj.dao;

import com.pribevan.wygj.dao.BaseRequestParams;

/**
 * Request of 1014 nearby service categories.
 */
public class RequestParamsNear extends BaseRequestParams {
	private String serviceType;

	public String getServiceType() {
		return serviceType;
	}

	public void setServiceType(String serviceType) {
		this.serviceType = serviceType;
	}

}
