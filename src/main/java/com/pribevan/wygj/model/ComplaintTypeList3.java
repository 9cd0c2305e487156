/*
 * Wraps one string, type3, set through the constructor or setter; the no-argument constructor
 * leaves it null.
 */
package com.pribevan.wygj.model;

public class ComplaintTypeList3 {
	
	String type3;
	
	public ComplaintTypeList3() {
	}
	
	public ComplaintTypeList3(String type3) {
		this.type3 = type3;
	}
	
	
	public String getType3() {
		return type3;
	}
	public void setType3(String type3) {
		this.type3 = type3;
	}
}
