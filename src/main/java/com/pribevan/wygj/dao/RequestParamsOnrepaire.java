/*
 * Request parameters for submitting a repair: district, repair type, description, a picture flag
 * and the user id, all strings on top of BaseRequestParams.
 */
package com.pribevan.wygj.dao;

public class RequestParamsOnrepaire extends BaseRequestParams {
	private String districtId;
	private String repairType;
	private String repairDes;
	/**
	 * hasPicture is a String, not a boolean, so the caller decides which text marks a picture;
	 * this class accepts any value.
	 */
	private String hasPicture;
	private String userId;
	public String getDistrictId() {
		return districtId;
	}
	public void setDistrictId(String districtId) {
		this.districtId = districtId;
	}
	public String getRepairType() {
		return repairType;
	}
	public void setRepairType(String repairType) {
		this.repairType = repairType;
	}
	public String getRepairDes() {
		return repairDes;
	}
	public void setRepairDes(String repairDes) {
		this.repairDes = repairDes;
	}
	public String getHasPicture() {
		return hasPicture;
	}
	public void setHasPicture(String hasPicture) {
		this.hasPicture = hasPicture;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}

	
}
