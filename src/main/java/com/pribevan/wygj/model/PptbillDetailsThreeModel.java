package com.pribevan.wygj.model;

public class PptbillDetailsThreeModel {

	/**
	 *缴费气表号<br/>
	 *当前缴费气表，取值ITEMTYPE = 5,ITEMTYPE = 51时，
	 *取值ITEMTYPE = 41《包月缴费项目,ITEM(0)》和ITEMTYPE = 4《按次缴费项目,ITEM(0)》
	 *时，取值ITEM(0)
	 */
	private String Item;

	/**
	 * Returns the raw Item string; which ITEMTYPE it came from is not stored here.
	 */
	public String getItem() {
		return Item;
	}

	public void setItem(String item) {
		Item = item;
	}
}
