/*
 * Response holder that extends BaseResponseParams with four location lists: cities, districts,
 * buildings and rooms.
 */
package com.pribevan.wygj.dao;

import com.pribevan.wygj.sortlistview.SortModel;

import java.util.List;

public class ResponseParamsSelectCity  extends BaseResponseParams{
	/**
	 * All four lists use SortModel as their item type; each is set on its own and stays null until
	 * then.
	 */
	private List<SortModel> cityList;
	private List<SortModel> districtList;
    private List<SortModel> roomList;
    private List<SortModel> buildingList;
    
	public List<SortModel> getBuildingList() {
		return buildingList;
	}
	public void setBuildingList(List<SortModel> buildingList) {
		this.buildingList = buildingList;
	}
	public List<SortModel> getDistrictList() {
		return districtList;
	}
	public List<SortModel> getRoomList() {
		return roomList;
	}
	public void setRoomList(List<SortModel> roomList) {
		this.roomList = roomList;
	}
	public void setDistrictList(List<SortModel> districtList) {
		this.districtList = districtList;
	}
	public List<SortModel> getCityList() {
		return cityList;
	}
	public void setCityList(List<SortModel> cityList) {
		this.cityList = cityList;
	}
    
}
