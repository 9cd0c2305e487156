/*
 * Request parameters for changing a phone number: the new number, an SMS code and the user id, all
 * strings on top of BaseRequestParams.
 */
package com.pribevan.wygj.dao;

public class ResqusetParamsChangePhoneNum  extends BaseRequestParams{
  private String newPhoneNum;
  private String smsCode;
  private String userId;
  
  public String getUserId() {
	return userId;
}
public void setUserId(String userId) {
	this.userId = userId;
}
public String getNewPhoneNum() {
	return newPhoneNum;
}
public void setNewPhoneNum(String newPhoneNum) {
	this.newPhoneNum = newPhoneNum;
}
public String getSmsCode() {
	return smsCode;
}
public void setSmsCode(String smsCode) {
	this.smsCode = smsCode;
}
  
  
}
