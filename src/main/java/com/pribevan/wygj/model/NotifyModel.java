/*
 * Links a notice id to an image address; both strings are stored unchecked and stay null until
 * set.
 */
package com.pribevan.wygj.model;

/**
 * 首页轮播公告（1003 noticeList）
 */
public class NotifyModel {

	/**
	 * 公告id
	 */
	private String id;

	/**
	 * 轮播图片地址
	 */
	private String imgUrl;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

}
