/*
 * Describes one friend or relative by image URL, name and relation, all strings.
 */
package com.pribevan.wygj.model;

/**
 * 我的亲友模型
 * 
 */
public class MyFriend {

	/**
	 * 图像链接
	 */
	String friImgUrl;

	/**
	 * 亲友名
	 */
	String friName;

	/**
	 * 关系（业主）
	 */
	String relation_onwer;

	/**
	 * Leaves all three fields null.
	 */
	public MyFriend() {

	}

	/**
	 * Arguments follow field order: image URL, name, relation; all are Strings, so the compiler
	 * cannot catch a swap.
	 */
	public MyFriend(String friImgUrl, String friName, String relation_onwer) {
		this.friImgUrl = friImgUrl;
		this.friName = friName;
		this.relation_onwer = relation_onwer;
	}

	public String getFriImgUrl() {
		return friImgUrl;
	}

	public void setFriImgUrl(String friImgUrl) {
		this.friImgUrl = friImgUrl;
	}

	public String getFriName() {
		return friName;
	}

	public void setFriName(String friName) {
		this.friName = friName;
	}

	public String getRelation_onwer() {
		return relation_onwer;
	}

	public void setRelation_onwer(String relation_onwer) {
		this.relation_onwer = relation_onwer;
	}

}
