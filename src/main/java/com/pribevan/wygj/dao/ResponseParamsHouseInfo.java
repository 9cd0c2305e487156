/*
 * Describes one house in detail: its room number, two areas, city and district name.
 */
package com.pribevan.wygj.dao;

/**
 * Response of 5003 house detail.
 */
public class ResponseParamsHouseInfo extends BaseResponseParams {
	private String roomNo;
	/**
	 * buildingArea and useArea are text, so units and decimal places stay exactly as set, and no
	 * arithmetic is possible without parsing them first.
	 */
	private String buildingArea;
	private String useArea;
	private String city;
	private String districtName;

	public String getRoomNo() {
		return roomNo;
	}

	public void setRoomNo(String roomNo) {
		this.roomNo = roomNo;
	}

	public String getBuildingArea() {
		return buildingArea;
	}

	public void setBuildingArea(String buildingArea) {
		this.buildingArea = buildingArea;
	}

	public String getUseArea() {
		return useArea;
	}

	public void setUseArea(String useArea) {
		this.useArea = useArea;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDistrictName() {
		return districtName;
	}

	public void setDistrictName(String districtName) {
		this.districtName = districtName;
	}

}
