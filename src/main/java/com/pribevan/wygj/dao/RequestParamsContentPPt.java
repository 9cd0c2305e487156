/*
 * Holds only the districtId whose contact book is requested, next to the inherited common fields.
 */
package com.pribevan.wygj.dao;

/**
 * Request of 1001 property contact book.
 */
public class RequestParamsContentPPt extends BaseRequestParams {
	private String districtId;

	public String getDistrictId() {
		return districtId;
	}

	public void setDistrictId(String districtId) {
		this.districtId = districtId;
	}

}
