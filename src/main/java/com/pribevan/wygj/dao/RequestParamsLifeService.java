/*
 * Filters a paged life-service list by district and typeId.
 */
package com.pribevan.wygj.dao;

/**
 * Request of 1010 life services.
 */
public class RequestParamsLifeService extends BaseRequestParams {
	private String districtId;
	private String typeId;
	/**
	 * pageNo and pageSize are Strings, so the caller must supply digits; nothing here defaults
	 * them, checks that they are positive or computes offsets, and an unset page stays null.
	 */
	private String pageNo;
	private String pageSize;

	public String getDistrictId() {
		return districtId;
	}

	public void setDistrictId(String districtId) {
		this.districtId = districtId;
	}

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public String getPageNo() {
		return pageNo;
	}

	public void setPageNo(String pageNo) {
		this.pageNo = pageNo;
	}

	public String getPageSize() {
		return pageSize;
	}

	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}

}
