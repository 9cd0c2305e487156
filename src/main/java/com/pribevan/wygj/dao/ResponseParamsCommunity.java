/*
 * Response holder that extends BaseResponseParams with a yellowPageList of CommunityYellowPage
 * entries, null until it is set.
 */
package com.pribevan.wygj.dao;

import com.pribevan.wygj.model.CommunityYellowPage;

import java.util.List;

public class ResponseParamsCommunity  extends BaseResponseParams{
	private List<CommunityYellowPage> yellowPageList;

	public List<CommunityYellowPage> getYellowPageList() {
		return yellowPageList;
	}

	public void setYellowPageList(List<CommunityYellowPage> yellowPageList) {
		this.yellowPageList = yellowPageList;
	}
	
}
