/*
 * Response holder that extends BaseResponseParams with a userList of Worker entries.
 */
package com.pribevan.wygj.dao;

import com.pribevan.wygj.model.Worker;

import java.util.List;

public class ResponseParamsWorker  extends BaseResponseParams{
private List<Worker> userList;

public List<Worker> getUserList() {
	return userList;
}

public void setUserList(List<Worker> userList) {
	this.userList = userList;
}

}
