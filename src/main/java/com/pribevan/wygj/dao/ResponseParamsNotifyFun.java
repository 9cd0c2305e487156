/*
 * Response holder that extends BaseResponseParams with a menuList of NotifyFuncModel entries, null
 * until set.
 */
package com.pribevan.wygj.dao;

import com.pribevan.wygj.model.NotifyFuncModel;

import java.util.List;

/**
 * 公告页面的响应参数
 *
 */
public class ResponseParamsNotifyFun extends BaseResponseParams {
	private List<NotifyFuncModel> menuList;

	public List<NotifyFuncModel> getMenuList() {
		return menuList;
	}

	public void setMenuList(List<NotifyFuncModel> menuList) {
		this.menuList = menuList;
	}

}
