/*
 * Holds one nearby merchant's id, picture, address and phone as strings, each null until its
 * setter is called, with no validation.
 */
package com.pribevan.wygj.model;

public class NearAllMer {
	private String merId;
	private String merPictuer;
	private String merAddr;
	private String merPhone;

	public String getMerId() {
		return merId;
	}

	public void setMerId(String merId) {
		this.merId = merId;
	}

	public String getMerPictuer() {
		return merPictuer;
	}

	public void setMerPictuer(String merPictuer) {
		this.merPictuer = merPictuer;
	}

	public String getMerAddr() {
		return merAddr;
	}

	public void setMerAddr(String merAddr) {
		this.merAddr = merAddr;
	}

	public String getMerPhone() {
		return merPhone;
	}

	public void setMerPhone(String merPhone) {
		this.merPhone = merPhone;
	}

}
