package com.pribevan.wygj.dao;

/**
 * Response of 1009 create a visitor pass.
 */
public class ResponseParamsVisitorAuthShare extends BaseResponseParams {
	/**
	 * Id of the pass that was created. It stays null until the setter is called.
	 */
	private String visitId;

	public String getVisitId() {
		return visitId;
	}

	public void setVisitId(String visitId) {
		this.visitId = visitId;
	}

}
