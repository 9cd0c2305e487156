package com.pribevan.wygj.dao;

public class RequestParamsVistorData extends BaseRequestParams {
private String visitId;
// 电话号码
private String phoneNum;
/**
 * The accessors are spelled Visitld while the field is visitId.
 */
public String getVisitld() {
	return visitId;
}
public void setVisitld(String visitld) {
	this.visitId = visitld;
}
public String getPhoneNum() {
	return phoneNum;
}
public void setPhoneNum(String phoneNum) {
	this.phoneNum = phoneNum;
}
}
