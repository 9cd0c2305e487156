/*
 * Serializable record of one album image's absolute path and a chosen flag, carried between
 * screens inside PhotoSerializable.
 */
package com.pribevan.wygj.photo.model;

import java.io.Serializable;

/**
 * 相册中的一张图片
 */
public class PhotoInfoModel implements Serializable {

	/**
	 * Kept fixed so the version of the serialized form does not depend on the default the compiler
	 * would compute.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 图片绝对路径
	 */
	private String path_absolute;

	/**
	 * 是否选中
	 */
	private boolean choose;

	public String getPath_absolute() {
		return path_absolute;
	}

	public void setPath_absolute(String path_absolute) {
		this.path_absolute = path_absolute;
	}

	public boolean isChoose() {
		return choose;
	}

	public void setChoose(boolean choose) {
		this.choose = choose;
	}

}
