/*
 * Carries a district id and a search keyword for the yellow-pages request as string fields added
 * to the shared BaseRequestParams; the setters store values unchecked.
 */
package com.pribevan.wygj.dao;

/**
 * Request of 1004 community yellow pages.
 */
public class ResquestParamsCommunity extends BaseRequestParams {
	private String districtId;
	private String keyWord;

	public String getDistrictId() {
		return districtId;
	}

	public void setDistrictId(String districtId) {
		this.districtId = districtId;
	}

	public String getKeyWord() {
		return keyWord;
	}

	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	}

}
