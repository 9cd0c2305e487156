/*
 * Groups payment records under a room name; getChildenModel returns the stored list itself, which
 * is null until setChildenModel is called.
 */
package com.pribevan.wygj.model;

import java.util.List;

/**
 * 物业缴费记录：按房间
 */
public class PptChargeModel {

	/**
	 * 房间名称
	 */
	private String floorName;

	/**
	 * 缴费记录
	 */
	private List<PptChildenChargeModel> childenModel;

	public String getFloorName() {
		return floorName;
	}

	public void setFloorName(String floorName) {
		this.floorName = floorName;
	}

	public List<PptChildenChargeModel> getChildenModel() {
		return childenModel;
	}

	public void setChildenModel(List<PptChildenChargeModel> childenModel) {
		this.childenModel = childenModel;
	}

}
