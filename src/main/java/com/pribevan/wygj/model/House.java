/*
 * Carries one house record as strings: district path, room name, identity, state, default flag and
 * house ID. State and default flag are codes kept as text, as the field comments list, so callers
 * compare strings such as "1" rather than numbers.
 */
package com.pribevan.wygj.model;

/**
 * 房间信息模型
 * 
 */
public class House {

	/**
	 * 区域路径名称
	 */
	String districtPath;

	/**
	 * 房间名称
	 */
	String floorMsg;

	/**
	 * 标识（自己/亲友）
	 */
	String identity;

	/**
	 * 整理状态  0:缴费中 ，1:可用状态，2:非可用状态
	 */
	String state;

	/**
	 * 缺省状态 ，1：缺省，0：非缺省
	 */
	String isDefault;
	
	/**
	 * 房屋ID
	 */
	String houseId;
	

	/**
	 * Leaves every field null, for filling through setters.
	 */
	public House() {

	}

	/**
	 * All six arguments are Strings, so swapped arguments compile unnoticed; the order is district
	 * path, room name, identity, state, default flag, house ID.
	 */
	public House(String districtPath, String floorMsg, String identity,
			String state, String isDefault, String houseId) {
		this.districtPath = districtPath;
		this.floorMsg = floorMsg;
		this.identity = identity;
		this.state = state;
		this.isDefault = isDefault;
		this.houseId = houseId;
	}

	public String getDistrictPath() {
		return districtPath;
	}

	public void setDistrictPath(String districtPath) {
		this.districtPath = districtPath;
	}

	public String getFloorMsg() {
		return floorMsg;
	}

	public void setFloorMsg(String floorMsg) {
		this.floorMsg = floorMsg;
	}

	public String getIdentity() {
		return identity;
	}

	public void setIdentity(String identity) {
		this.identity = identity;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(String isDefault) {
		this.isDefault = isDefault;
	}

	public String getHouseId() {
		return houseId;
	}

	public void setHouseId(String houseId) {
		this.houseId = houseId;
	}

}
