/*
 * Response holder that extends BaseResponseParams with the parking space number, car area and
 * district name as strings.
 */
package com.pribevan.wygj.dao;

public class ResponseParamsCarportDetail  extends BaseResponseParams{
	/**
	 * All three fields, including the space number and the area, are strings, so any numeric use
	 * needs parsing by the caller.
	 */
	private String parkingSpacesNo;
	private String carArea;
	private String districtName;
	
	public String getParkingSpacesNo() {
		return parkingSpacesNo;
	}
	public void setParkingSpacesNo(String parkingSpacesNo) {
		this.parkingSpacesNo = parkingSpacesNo;
	}
	public String getCarArea() {
		return carArea;
	}
	public void setCarArea(String carArea) {
		this.carArea = carArea;
	}
	public String getDistrictName() {
		return districtName;
	}
	public void setDistrictName(String districtName) {
		this.districtName = districtName;
	}
	

}
