/*
 * Plain holder for one work-order list entry: four strings with matching getters and setters, with
 * no checks or conversions.
 */
package com.pribevan.wygj.model;

/**
 * 待分派/待处理工单（7002 workOrderList）
 */
public class AllOrder {

	/**
	 * 工单id
	 */
	private String workOrderId;

	/**
	 * 小区id
	 */
	private String districtId;

	/**
	 * 工单类型名称
	 */
	private String workType;

	/**
	 * 工单时间
	 */
	private String workOrderTime;

	public String getWorkOrderId() {
		return workOrderId;
	}

	public void setWorkOrderId(String workOrderId) {
		this.workOrderId = workOrderId;
	}

	public String getDistrictId() {
		return districtId;
	}

	public void setDistrictId(String districtId) {
		this.districtId = districtId;
	}

	public String getWorkType() {
		return workType;
	}

	public void setWorkType(String workType) {
		this.workType = workType;
	}

	/**
	 * workOrderTime is text as received and is not parsed, so sorting or comparing by time needs
	 * the caller to convert it.
	 */
	public String getWorkOrderTime() {
		return workOrderTime;
	}

	public void setWorkOrderTime(String workOrderTime) {
		this.workOrderTime = workOrderTime;
	}

}
