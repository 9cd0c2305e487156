/*
 * Pairs a type id with its display name; both are strings stored as set, and an unset field stays
 * null.
 */
package com.pribevan.wygj.model;

/**
 * 报修/投诉类型（3006、3007 typeList）
 */
public class ComplaintTypeList1 {

	/**
	 * 类型id
	 */
	private String typeId;

	/**
	 * 类型名称
	 */
	private String typeName;

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

}
