/*
 * Plain holder for one parking-space entry, storing the id, space number, district name and state
 * as strings with unchecked getters and setters.
 */
package com.pribevan.wygj.model;

/**
 * 我的车位（5002 cheweiList）
 */
public class CheWei {

	/**
	 * 车位id
	 */
	private String carId;

	/**
	 * 车位编号
	 */
	private String parkingSpacesNo;

	/**
	 * 小区名称
	 */
	private String districtName;

	/**
	 * 状态
	 */
	private String state;

	public String getCarId() {
		return carId;
	}

	public void setCarId(String carId) {
		this.carId = carId;
	}

	public String getParkingSpacesNo() {
		return parkingSpacesNo;
	}

	public void setParkingSpacesNo(String parkingSpacesNo) {
		this.parkingSpacesNo = parkingSpacesNo;
	}

	public String getDistrictName() {
		return districtName;
	}

	public void setDistrictName(String districtName) {
		this.districtName = districtName;
	}

	/**
	 * state holds whatever text was set; nothing here maps it to a fixed set of values.
	 */
	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

}
