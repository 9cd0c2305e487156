/*
 * Response holder for one bill's detail. It adds the room address, fee type, customer name and
 * date as strings to BaseResponseParams, together with a list of MyBillsDetail entries.
 */
package com.pribevan.wygj.dao;

import com.pribevan.wygj.model.MyBillsDetail;

import java.util.List;

public class ResponseParamsMyBillsDetail  extends BaseResponseParams{
	private String roomDetailed;  //房屋地址
	private String feeType;   //费用类型
	private String realName; //客户姓名
	private String feeTime;  //日期
	/**
	 * Despite its name, detailMap is a List of MyBillsDetail, not a map; it is null until set.
	 */
	private List<MyBillsDetail> detailMap;
	
	public String getRoomDetailed() {
		return roomDetailed;
	}
	public void setRoomDetailed(String roomDetailed) {
		this.roomDetailed = roomDetailed;
	}
	public String getFeeType() {
		return feeType;
	}
	public void setFeeType(String feeType) {
		this.feeType = feeType;
	}
	public String getRealName() {
		return realName;
	}
	public void setRealName(String realName) {
		this.realName = realName;
	}
	public String getFeeTime() {
		return feeTime;
	}
	public void setFeeTime(String feeTime) {
		this.feeTime = feeTime;
	}
	public List<MyBillsDetail> getDetailMap() {
		return detailMap;
	}
	public void setDetailMap(List<MyBillsDetail> detailMap) {
		this.detailMap = detailMap;
	}
	

}
