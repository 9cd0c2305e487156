/*
 * Response holder that extends BaseResponseParams with a list of MyOrder entries, null until set.
 */
package com.pribevan.wygj.dao;

import com.pribevan.wygj.model.MyOrder;

import java.util.List;

public class ResponseParamsMyOrders  extends BaseResponseParams{
	private List<MyOrder> orderList;

	/**
	 * The MyOrderList accessors read and write the orderList field.
	 */
	public List<MyOrder> getMyOrderList() {
		return orderList;
	}

	public void setMyOrderList(List<MyOrder> orderList) {
		this.orderList = orderList;
	}

}
