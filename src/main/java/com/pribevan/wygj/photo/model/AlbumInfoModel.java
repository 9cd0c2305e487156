/*
 * Names an album and holds its photos; getList returns the stored list itself, so adding to it, as
 * the album task does, grows this album.
 */
package com.pribevan.wygj.photo.model;

import java.util.List;

/**
 * 相册
 */
public class AlbumInfoModel {

	/**
	 * 相册名称
	 */
	private String name_album;

	/**
	 * 相册中的图片
	 */
	private List<PhotoInfoModel> list;

	public String getName_album() {
		return name_album;
	}

	public void setName_album(String name_album) {
		this.name_album = name_album;
	}

	public List<PhotoInfoModel> getList() {
		return list;
	}

	public void setList(List<PhotoInfoModel> list) {
		this.list = list;
	}

}
