/*
 * Holds one step of a progress group: a text field and a finished flag, which stays false until
 * setIsfinished(true) is called.
 */
package com.pribevan.wygj.model;

/**
 * 处理进度子项
 */
public class ChildStatusEntity {

	/**
	 * 处理内容/时间
	 */
	private String completeTime;

	/**
	 * 是否已完成
	 */
	private boolean isfinished;

	public String getCompleteTime() {
		return completeTime;
	}

	public void setCompleteTime(String completeTime) {
		this.completeTime = completeTime;
	}

	public boolean isIsfinished() {
		return isfinished;
	}

	public void setIsfinished(boolean isfinished) {
		this.isfinished = isfinished;
	}

}
