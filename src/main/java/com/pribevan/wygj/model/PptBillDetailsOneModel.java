/*
 * Groups unpaid bills under one room: roomMsg names the room, and dateList holds its per-date
 * entries, returned as the stored list itself.
 */
package com.pribevan.wygj.model;

import java.util.List;

/**
 * 未缴账单详情：按房间（2003 feeList）
 */
public class PptBillDetailsOneModel {

	/**
	 * 房间信息
	 */
	private String roomMsg;

	/**
	 * 该房间的未缴账单
	 */
	private List<PptBillDetailsTwoModel> dateList;

	public String getRoomMsg() {
		return roomMsg;
	}

	public void setRoomMsg(String roomMsg) {
		this.roomMsg = roomMsg;
	}

	public List<PptBillDetailsTwoModel> getDateList() {
		return dateList;
	}

	public void setDateList(List<PptBillDetailsTwoModel> dateList) {
		this.dateList = dateList;
	}

}
