/*
 * Returns the score, comment text and commentTime left on a finished work order.
 */
package com.pribevan.wygj.dao;

/**
 * Response of 3010 evaluation of a finished work order.
 */
public class ResponseParamsMyProblem extends BaseResponseParams {
	/**
	 * All three are strings and stay null when no evaluation was set; score is not numeric here.
	 */
	private String score;
	private String comment;
	private String commentTime;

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

	public String getCommentTime() {
		return commentTime;
	}

	public void setCommentTime(String commentTime) {
		this.commentTime = commentTime;
	}

}
