/*
 * One grid cell with an int id, a name and an int image; unset ints stay 0 and the name stays
 * null.
 */
package com.pribevan.wygj.model;

/**
 * 首页/生活服务功能格子
 */
public class HomeDirect {

	/**
	 * 功能序号
	 */
	private int id;

	/**
	 * 功能名称
	 */
	private String name;

	/**
	 * 图标资源id
	 */
	private int image;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getImage() {
		return image;
	}

	public void setImage(int image) {
		this.image = image;
	}

}
