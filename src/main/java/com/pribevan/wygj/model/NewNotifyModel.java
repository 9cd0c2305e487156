/*
 * Holds only the latest notice's title as a string, which is null until set.
 */
package com.pribevan.wygj.model;

public class NewNotifyModel {

	/**
	 * 最新通知标题
	 */
	private String noticetitle;

	public String getNoticetitle() {
		return noticetitle;
	}

	public void setNoticetitle(String noticetitle) {
		this.noticetitle = noticetitle;
	}

}
