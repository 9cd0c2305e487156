/*
 * Holds a residential compound's name and ID as strings; being Serializable, both fields go with
 * it when it is serialized.
 */
package com.pribevan.wygj.model;

import java.io.Serializable;

/**
 * 小区信息模型
 * 
 */
public class XqModel implements Serializable {

	/**
	 * 小区名称
	 */
	private String xqName;

	/**
	 * 小区的ID
	 */
	private String xqId;

	public String getXqName() {
		return xqName;
	}

	public void setXqName(String xqName) {
		this.xqName = xqName;
	}

	public String getXqId() {
		return xqId;
	}

	public void setXqId(String xqId) {
		this.xqId = xqId;
	}

}
