/*
 * Describes a previously used bank card by bank name, card number and card type; because it is
 * Serializable with a fixed serialVersionUID, it can be passed between components as a serialized
 * extra.
 */
package com.pribevan.wygj.model;

import java.io.Serializable;

/**
 * 历史银行卡（2005 bankList）
 */
public class SelectHistoryBank implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 银行名称
	 */
	private String bankName;

	/**
	 * 卡号
	 */
	private String cardNo;

	/**
	 * 卡类型
	 */
	private String cardType;

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getCardType() {
		return cardType;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

}
