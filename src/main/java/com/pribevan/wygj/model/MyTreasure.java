/*
 * Holds a bound bank card's picture URL, bank name, last digits and card type, plus a boolean flag
 * that its comment ties to delete selection.
 */
package com.pribevan.wygj.model;

/**
 * 绑卡模型
 * 
 */
public class MyTreasure{

	/**
	 * 当前卡的图片链接
	 */
	String bank_pic_url;

	/**
	 * 当前卡名
	 */
	String bankName;

	/**
	 * 一对多模型删除判断
	 */
	private boolean flag;

	/**
	 * 当前卡尾号
	 */
	String cardNumEnd;

	/**
	 * 当前卡类型
	 */
	String cardType;

	/**
	 * Leaves the strings null and the flag false.
	 */
	public MyTreasure() {

	}

	/**
	 * The flag is not an argument, so it starts false until setFlag is called.
	 */
	public MyTreasure(String bank_pic_url, String bankName, String cardNumEnd,
			String cardType) {
		this.bank_pic_url = bank_pic_url;
		this.bankName = bankName;
		this.cardNumEnd = cardNumEnd;
		this.cardType = cardType;
	}

	/**
	 * False by default; only setFlag changes it.
	 */
	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public String getBank_pic_url() {
		return bank_pic_url;
	}

	public void setBank_pic_url(String bank_pic_url) {
		this.bank_pic_url = bank_pic_url;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getCardNumEnd() {
		return cardNumEnd;
	}

	public void setCardNumEnd(String cardNumEnd) {
		this.cardNumEnd = cardNumEnd;
	}

	public String getCardType() {
		return cardType;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

}
