/*
 * Request parameters that carry a district id, repair id and service type as plain strings, added
 * to BaseRequestParams.
 */
package com.pribevan.wygj.dao;

public class RequestParamsMyProblem extends BaseRequestParams {
	/**
	 * Setters store whatever they are given, with no checks, so an unset value stays null.
	 */
	private String districtId;
	private String repairId;
	private String serviceType;

	public String getServiceType() {
		return serviceType;
	}

	public void setServiceType(String serviceType) {
		this.serviceType = serviceType;
	}

	public String getRepairId() {
		return repairId;
	}

	public void setRepairId(String repairId) {
		this.repairId = repairId;
	}

	public String getDistrictId() {
		return districtId;
	}

	public void setDistrictId(String districtId) {
		this.districtId = districtId;
	}

	

}
