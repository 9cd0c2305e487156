package com.pribevan.wygj.dao;

/**
 * Request of 5003 house detail.
 */
public class RequestParamsHouseInfo extends BaseRequestParams {
	/**
	 * houseId stays null until set.
	 */
	private String houseId;

	public String getHouseId() {
		return houseId;
	}

	public void setHouseId(String houseId) {
		this.houseId = houseId;
	}

}
