/*
 * Response holder that extends BaseResponseParams with a list of NotifyModel notices plus four
 * string fields: weather, limitNumber, state and assetTyp.
 */
package com.pribevan.wygj.dao;

import com.pribevan.wygj.model.NotifyModel;

import java.util.List;

public class ResponseParamsNewnotify extends BaseResponseParams {

	private List<NotifyModel> noticeList;
	/**
	 * These four values are free strings that are stored as given; nothing here parses them or
	 * limits their range.
	 */
	private String weather;
	private String limitNumber;
	private String state;  
	private String assetTyp; 
	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getAssetTyp() {
		return assetTyp;
	}

	public void setAssetTyp(String assetTyp) {
		this.assetTyp = assetTyp;
	}

	public List<NotifyModel> getNoticeList() {
		return noticeList;
	}

	public void setNoticeList(List<NotifyModel> noticeList) {
		this.noticeList = noticeList;
	}

	public String getWeather() {
		return weather;
	}

	public void setWeather(String weather) {
		this.weather = weather;
	}

	public String getLimitNumber() {
		return limitNumber;
	}

	public void setLimitNumber(String limitNumber) {
		this.limitNumber = limitNumber;
	}
	
	

}
