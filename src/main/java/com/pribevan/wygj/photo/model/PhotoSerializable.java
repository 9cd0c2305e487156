/*
 * Serializable wrapper that carries a list of PhotoInfoModel in Intent extras, both as
 * PhotoListActivity's "list" input and as its "photolist" result.
 */
package com.pribevan.wygj.photo.model;

import java.io.Serializable;
import java.util.List;

/**
 * 在 Intent 中传递的图片列表
 */
public class PhotoSerializable implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 图片列表
	 */
	private List<PhotoInfoModel> list;

	public List<PhotoInfoModel> getList() {
		return list;
	}

	public void setList(List<PhotoInfoModel> list) {
		this.list = list;
	}

}
