/*
 * Carries the service being rated, identified by serviceType plus serviceNum, together with a
 * score and a free-text comment.
 */
package com.pribevan.wygj.dao;

/**
 * Request of 3011 evaluate a service.
 */
public class RequestParamsComment extends BaseRequestParams {
	private String serviceType;
	private String serviceNum;
	/**
	 * The score is a String, not a number, so no range or numeric parsing is enforced here; a
	 * value like "5" is stored as the text "5".
	 */
	private String score;
	private String comment;

	public String getServiceType() {
		return serviceType;
	}

	public void setServiceType(String serviceType) {
		this.serviceType = serviceType;
	}

	public String getServiceNum() {
		return serviceNum;
	}

	public void setServiceNum(String serviceNum) {
		this.serviceNum = serviceNum;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

}
