/*
 * Response holder that extends BaseResponseParams with a bankList of SelectHistoryBank entries,
 * null until set.
 */
package com.pribevan.wygj.dao;

import com.pribevan.wygj.model.SelectHistoryBank;

import java.util.List;

public class ResponseParamsSelectHistoryBank  extends BaseResponseParams{
   private List<SelectHistoryBank> bankList;

public List<SelectHistoryBank> getBankList() {
	return bankList;
}

public void setBankList(List<SelectHistoryBank> bankList) {
	this.bankList = bankList;
}
   
   
}
