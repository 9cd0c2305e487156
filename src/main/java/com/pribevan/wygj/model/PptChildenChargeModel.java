/*
 * Holds one payment row's date, total amount and manager-received amount, all as strings, so
 * amounts are neither parsed nor summed here.
 */
package com.pribevan.wygj.model;

public class PptChildenChargeModel {

	/**
	 * 缴费日期
	 */
	private String chargeDate;

	/**
	 * 缴费总金额
	 */
	private String totalCharge;

	/**
	 * 经理到账
	 */
	private String managerCharge;

	public String getChargeDate() {
		return chargeDate;
	}

	public void setChargeDate(String chargeDate) {
		this.chargeDate = chargeDate;
	}

	public String getTotalCharge() {
		return totalCharge;
	}

	public void setTotalCharge(String totalCharge) {
		this.totalCharge = totalCharge;
	}

	public String getManagerCharge() {
		return managerCharge;
	}

	public void setManagerCharge(String managerCharge) {
		this.managerCharge = managerCharge;
	}

}
