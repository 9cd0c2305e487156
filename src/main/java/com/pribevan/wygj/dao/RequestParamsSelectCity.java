/*
 * One request class covers several pickers, holding cityId, districtId and buildingId side by
 * side.
 */
package com.pribevan.wygj.dao;

/**
 * Request of 3001-3004 city, district, building and room pickers.
 */
public class RequestParamsSelectCity extends BaseRequestParams {
	/**
	 * The ids run from city to district to building; unset ids stay null, and nothing here checks
	 * that a child id belongs to its parent.
	 */
	private String cityId;
	private String districtId;
	private String buildingId;

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getDistrictId() {
		return districtId;
	}

	public void setDistrictId(String districtId) {
		this.districtId = districtId;
	}

	public String getBuildingId() {
		return buildingId;
	}

	public void setBuildingId(String buildingId) {
		this.buildingId = buildingId;
	}

}
