/*
 * Holds one service provider's id, URL, phone, picture and address as strings, each with a getter
 * and setter and no checks; every field is null until set.
 */
package com.pribevan.wygj.model;

public class LifeService {
	private String compUrl;
	private String compId;
	private String compPhone;
	/**
	 * Exposed as getCompPictuer and setCompPictuer, so code that maps by property name must use
	 * this exact spelling.
	 */
	private String compPictuer;
	private String compAddr;

	public String getCompUrl() {
		return compUrl;
	}

	public void setCompUrl(String compUrl) {
		this.compUrl = compUrl;
	}

	public String getCompId() {
		return compId;
	}

	public void setCompId(String compId) {
		this.compId = compId;
	}

	public String getCompPhone() {
		return compPhone;
	}

	public void setCompPhone(String compPhone) {
		this.compPhone = compPhone;
	}

	public String getCompPictuer() {
		return compPictuer;
	}

	public void setCompPictuer(String compPictuer) {
		this.compPictuer = compPictuer;
	}

	public String getCompAddr() {
		return compAddr;
	}

	public void setCompAddr(String compAddr) {
		this.compAddr = compAddr;
	}

}
