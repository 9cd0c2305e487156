/*
 * Request parameters for house information, adding a user id and a district id to the
 * BaseRequestParams fields.
 */
package com.pribevan.wygj.dao;

//房屋信息的参数
public class RequestParamsHouse  extends BaseRequestParams{
	private String userId;
	private String districtId;
	
	/**
	 * The Puser accessors read and write the userId field.
	 */
	public String getPuserId() {
		return userId;
	}
	public void setPuserId(String puserId) {
		this.userId = puserId;
	}
	public String getDistrictId() {
		return districtId;
	}
	public void setDistrictId(String districtId) {
		this.districtId = districtId;
	}
	
	

}
