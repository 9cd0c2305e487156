/*
 * Returns a full service or work order record: its type, time, amount, applicant, handler,
 * description, two picture lists, state, fee flag, evaluation and payment way. Every field except
 * the two lists is a plain String.
 */
package com.pribevan.wygj.dao;

import java.util.List;

/**
 * Response of 4006 service / work order detail.
 */
public class ResponseParamsMyServiceOrComDetail extends BaseResponseParams {
	private String type;
	private String time;
	/**
	 * happenAmt is text, so an amount like "30.00" keeps its formatting and is neither summed nor
	 * rounded here.
	 */
	private String happenAmt;
	private String applyName;
	private String applyPhone;
	private String hrName;
	private String description;
	/**
	 * pictureList and handlePicList are separate lists of strings; each is stored by reference
	 * without copying, and either may be null or empty, so callers should check before indexing.
	 */
	private List<String> pictureList;
	private List<String> handlePicList;
	/**
	 * state, isFee and eval are free strings with no enumeration limiting their values, and a
	 * payWay may be present whatever isFee holds.
	 */
	private String state;
	private String isFee;
	private String eval;
	private String payWay;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getHappenAmt() {
		return happenAmt;
	}

	public void setHappenAmt(String happenAmt) {
		this.happenAmt = happenAmt;
	}

	public String getApplyName() {
		return applyName;
	}

	public void setApplyName(String applyName) {
		this.applyName = applyName;
	}

	public String getApplyPhone() {
		return applyPhone;
	}

	public void setApplyPhone(String applyPhone) {
		this.applyPhone = applyPhone;
	}

	public String getHrName() {
		return hrName;
	}

	public void setHrName(String hrName) {
		this.hrName = hrName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public List<String> getPictureList() {
		return pictureList;
	}

	public void setPictureList(List<String> pictureList) {
		this.pictureList = pictureList;
	}

	public List<String> getHandlePicList() {
		return handlePicList;
	}

	public void setHandlePicList(List<String> handlePicList) {
		this.handlePicList = handlePicList;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getIsFee() {
		return isFee;
	}

	public void setIsFee(String isFee) {
		this.isFee = isFee;
	}

	public String getEval() {
		return eval;
	}

	public void setEval(String eval) {
		this.eval = eval;
	}

	public String getPayWay() {
		return payWay;
	}

	public void setPayWay(String payWay) {
		this.payWay = payWay;
	}

}
