/*
 * Holds only the carId of the carport to look up, besides the inherited common fields.
 */
package com.pribevan.wygj.dao;

/**
 * Request of 5004 carport detail.
 */
public class RequestParamsCarportDetail extends BaseRequestParams {
	private String carId;

	public String getCarId() {
		return carId;
	}

	public void setCarId(String carId) {
		this.carId = carId;
	}

}
