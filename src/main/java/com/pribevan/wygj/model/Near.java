/*
 * Pairs a service category id with its name; both strings are stored exactly as set through the
 * setters.
 */
package com.pribevan.wygj.model;

/**
 * 周边服务分类（1014 serviceList）
 */
public class Near {

	/**
	 * 服务分类id
	 */
	private String serviceId;

	/**
	 * 服务分类名称
	 */
	private String serviceName;

	public String getServiceId() {
		return serviceId;
	}

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

}
