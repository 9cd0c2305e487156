/*
 * Returns one page of NearAllMer entries together with a pageCount string.
 */
package com.pribevan.wygj.dao;

import com.pribevan.wygj.model.NearAllMer;

import java.util.List;

/**
 * Response of 1011 nearby merchants.
 */
public class ResponseParamsNearAll extends BaseResponseParams {
	/**
	 * pageCount is text, so it must be parsed before any comparison with a page number, and it is
	 * null if never set.
	 */
	private String pageCount;
	private List<NearAllMer> merList;

	public String getPageCount() {
		return pageCount;
	}

	public void setPageCount(String pageCount) {
		this.pageCount = pageCount;
	}

	public List<NearAllMer> getMerList() {
		return merList;
	}

	public void setMerList(List<NearAllMer> merList) {
		this.merList = merList;
	}

}
