/*
 * Wraps the list of House records returned for the user's houses.
 */
package com.pribevan.wygj.dao;

import com.pribevan.wygj.model.House;

import java.util.List;

/**
 * Response of 5001 my houses.
 */
public class ResponseParamsHouse extends BaseResponseParams {
	/**
	 * The list reference is stored and returned as is, so callers share it, and they see null if
	 * the field was never set.
	 */
	private List<House> houseList;

	public List<House> getHouseList() {
		return houseList;
	}

	public void setHouseList(List<House> houseList) {
		this.houseList = houseList;
	}

}
