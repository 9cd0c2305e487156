/*
 * Groups progress steps under a name; getChildList returns the stored list itself, so it is null
 * until setChildList is called and shares any later changes with the caller.
 */
package com.pribevan.wygj.model;

import java.util.List;

/**
 * 处理进度分组
 */
public class GroupStatusEntity {

	/**
	 * 分组名称
	 */
	private String groupName;

	/**
	 * 子项
	 */
	private List<ChildStatusEntity> childList;

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public List<ChildStatusEntity> getChildList() {
		return childList;
	}

	public void setChildList(List<ChildStatusEntity> childList) {
		this.childList = childList;
	}

}
