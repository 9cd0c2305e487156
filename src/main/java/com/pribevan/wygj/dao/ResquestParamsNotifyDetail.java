/*
 * Holds the filter and paging strings for a notice list or search request, namely district, menu
 * id, keywords, type, page number and page size, added to BaseRequestParams.
 */
package com.pribevan.wygj.dao;

/**
 * Request of 1013 notice list and search.
 */
public class ResquestParamsNotifyDetail extends BaseRequestParams {
	private String districtId;
	private String notifyMenuId;
	/**
	 * pageNo and pageSize are strings, so nothing here checks that they are numeric or positive;
	 * callers must format them as the server expects.
	 */
	private String pageNo;
	private String pageSize;
	private String keyWords;
	private String type;

	public String getDistrictId() {
		return districtId;
	}

	public void setDistrictId(String districtId) {
		this.districtId = districtId;
	}

	public String getNotifyMenuId() {
		return notifyMenuId;
	}

	public void setNotifyMenuId(String notifyMenuId) {
		this.notifyMenuId = notifyMenuId;
	}

	public String getPageNo() {
		return pageNo;
	}

	public void setPageNo(String pageNo) {
		this.pageNo = pageNo;
	}

	public String getPageSize() {
		return pageSize;
	}

	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}

	public String getKeyWords() {
		return keyWords;
	}

	public void setKeyWords(String keyWords) {
		this.keyWords = keyWords;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

}
