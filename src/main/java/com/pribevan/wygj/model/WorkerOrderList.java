/*
 * Plain holder for one work-order list entry: the id, typeId, state, type name and time as strings
 * with unchecked accessors.
 */
package com.pribevan.wygj.model;

/**
 * 我的工单（7006 theList）
 */
public class WorkerOrderList {

	/**
	 * 工单id
	 */
	private String id;

	/**
	 * 类型 "1" 报修 / "2" 投诉
	 */
	private String typeId;

	/**
	 * 状态，"3" 已完成
	 */
	private String state;

	/**
	 * 类型名称
	 */
	private String type;

	/**
	 * 时间
	 */
	private String time;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * typeId and state are string codes; this class does not check them against the values listed
	 * above.
	 */
	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

}
