/*
 * Combines a category filter, a district, paging and a search keyword for a merchant-list request.
 */
package com.pribevan.wygj.dao;

/**
 * Request of 1011 nearby merchants.
 */
public class RequestParamsNearAll extends BaseRequestParams {
	private String typeId;
	private String districtId;
	/**
	 * The paging values are Strings with no default, so a request built without setPageNo or
	 * setPageSize carries null for them.
	 */
	private String pageNo;
	private String pageSize;
	/**
	 * keyWord is stored exactly as typed, including an empty string; nothing here trims it or
	 * treats an empty value as absent.
	 */
	private String keyWord;

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public String getDistrictId() {
		return districtId;
	}

	public void setDistrictId(String districtId) {
		this.districtId = districtId;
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

	public String getKeyWord() {
		return keyWord;
	}

	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	}

}
