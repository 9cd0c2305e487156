/*
 * Serializable list item holding a display name, an id, a sort letter, city, district, building
 * and room names and ids, and twonum. In this package, PinyinComparator and SortAdapter read only
 * name and sortLetters.
 */
package com.pribevan.wygj.sortlistview;

import java.io.Serializable;

/**
 * 城市/小区/楼栋/房间选择项
 */
public class SortModel implements Serializable {

	/**
	 * Fixed so the version of the serialized form does not depend on the default the compiler
	 * would compute.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 显示的名称
	 */
	private String name;

	private String id;

	/**
	 * 拼音首字母
	 */
	private String sortLetters;

	private String cityName;

	private String cityId;

	private String districtName;

	private String districtId;

	private String buildingNo;

	private String buildingId;

	private String roomName;

	private String roomId;

	private int twonum;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	/**
	 * Must be non-null and non-empty before the item is sorted or shown. PinyinComparator calls
	 * equals on it, placing "@" first and "#" last, and SortAdapter reads its first char.
	 */
	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getDistrictName() {
		return districtName;
	}

	public void setDistrictName(String districtName) {
		this.districtName = districtName;
	}

	public String getDistrictId() {
		return districtId;
	}

	public void setDistrictId(String districtId) {
		this.districtId = districtId;
	}

	public String getBuildingNo() {
		return buildingNo;
	}

	public void setBuildingNo(String buildingNo) {
		this.buildingNo = buildingNo;
	}

	public String getBuildingId() {
		return buildingId;
	}

	public void setBuildingId(String buildingId) {
		this.buildingId = buildingId;
	}

	public String getRoomName() {
		return roomName;
	}

	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}

	public String getRoomId() {
		return roomId;
	}

	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}

	public int getTwonum() {
		return twonum;
	}

	public void setTwonum(int twonum) {
		this.twonum = twonum;
	}

}
