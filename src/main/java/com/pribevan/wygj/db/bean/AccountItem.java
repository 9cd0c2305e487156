/*
 * Carries one account bill entry as plain strings, with a getter and setter pair for each field
 * and no logic of its own. Amounts, balance and date are all kept as text, so any parsing or
 * formatting is left to the caller. The @DatabaseField marks let ORMLite map every field to a
 * column, and Serializable lets the object travel in an Intent or Bundle.
 */
package com.pribevan.wygj.db.bean;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/*
* 
* 获取我的账单client
*/
public class AccountItem  implements Serializable{
	/**
	 * Fixed at 1, so Java serialization treats every build of this class as the same version.
	 */
	private static final long serialVersionUID = 1L;
  
@DatabaseField
private String ttransactionTypeStr; //交易类型名称
@DatabaseField
private String ttransactionType; //交易类型
@DatabaseField
private String acountSeq; //账户流水
@DatabaseField
private String ttransactionDate; //交易日期
@DatabaseField
private String amt; //交易金额
@DatabaseField
private String memo; //备注
@DatabaseField
private String freeAmt;//可用金额
@DatabaseField
    private String balance;//余额
/*
 * set/get
 */
public String getBalance() {
    return balance;
}
public void setBalance(String balance) {
    this.balance = balance;
}
public String getFreeAmt() {
    return freeAmt;
}
public void setFreeAmt(String freeAmt) {
    this.freeAmt = freeAmt;
}
public String getAmt() {
    return amt;
}
public void setAmt(String amt) {
    this.amt = amt;
}
public String getMemo() {
    return memo;
}
public void setMemo(String memo) {
    this.memo = memo;
}
public String getTtransactionDate() {
    return ttransactionDate;
}
public void setTtransactionDate(String ttransactionDate) {
    this.ttransactionDate = ttransactionDate;
}
public String getTtransactionTypeStr() {
    return ttransactionTypeStr;
}
public void setTtransactionTypeStr(String ttransactionTypeStr) {
    this.ttransactionTypeStr = ttransactionTypeStr;
}
public String getTtransactionType() {
    return ttransactionType;
}
public void setTtransactionType(String ttransactionType) {
    this.ttransactionType = ttransactionType;
}
public String getAcountSeq() {
    return acountSeq;
}
public void setAcountSeq(String acountSeq) {
    this.acountSeq = acountSeq;
}
  
}
