/*
 * Returns a page of NotifydetailModel entries, with pageNo and pageCount for paging.
 */
package com.pribevan.wygj.dao;

import com.pribevan.wygj.model.NotifydetailModel;

import java.util.List;

/**
 * Response of 1013 notice list and search.
 */
public class ResponseParamsNotifyDetail extends BaseResponseParams {
	private List<NotifydetailModel> contentList;
	/**
	 * pageCount and pageNo are strings, so comparing them, as a caller checking for another page
	 * would, means parsing both to integers first.
	 */
	private String pageCount;
	private String pageNo;

	public List<NotifydetailModel> getContentList() {
		return contentList;
	}

	public void setContentList(List<NotifydetailModel> contentList) {
		this.contentList = contentList;
	}

	public String getPageCount() {
		return pageCount;
	}

	public void setPageCount(String pageCount) {
		this.pageCount = pageCount;
	}

	public String getPageNo() {
		return pageNo;
	}

	public void setPageNo(String pageNo) {
		this.pageNo = pageNo;
	}

}
