/*
 * Request parameters for visitor data, carrying a visit id and a phone number as strings on top of
 * BaseRequestParams.
 */
package com.pribevan.wygj.dao;

public class RequestParamsVistorData extends BaseRequestParams {
private String visitId;
// 电话号码
private String phoneNum;
public String getVisitId() {
	return visitId;
}
public void setVisitId(String visitId) {
	this.visitId = visitId;
}
public String getPhoneNum() {
	return phoneNum;
}
public void setPhoneNum(String phoneNum) {
	this.phoneNum = phoneNum;
}
}
