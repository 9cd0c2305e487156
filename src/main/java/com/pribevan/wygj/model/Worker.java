/*
 * Pairs a staff member's id with a display name; both strings are stored as set, and unset fields
 * stay null.
 */
package com.pribevan.wygj.model;

/**
 * 工作人员（7003 userList）
 */
public class Worker {

	/**
	 * 工作人员id
	 */
	private String workUserId;

	/**
	 * 工作人员姓名
	 */
	private String workUserName;

	public String getWorkUserId() {
		return workUserId;
	}

	public void setWorkUserId(String workUserId) {
		this.workUserId = workUserId;
	}

	public String getWorkUserName() {
		return workUserName;
	}

	public void setWorkUserName(String workUserName) {
		this.workUserName = workUserName;
	}

}
