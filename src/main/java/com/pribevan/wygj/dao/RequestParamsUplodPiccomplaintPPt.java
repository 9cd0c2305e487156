/*
 * Carries a complaint or praise submission: the district, complaintType, description text, a
 * hasPicture flag and the userId.
 */
package com.pribevan.wygj.dao;

/**
 * Request of 1006 complaint and 1007 praise.
 */
public class RequestParamsUplodPiccomplaintPPt extends BaseRequestParams {
	private String districtId;
	private String complaintType;
	/**
	 * description is stored unchecked, so empty or very long text passes through unchanged.
	 */
	private String description;
	/**
	 * hasPicture is a String rather than a boolean, so any text is accepted; this class holds no
	 * picture data, only the flag.
	 */
	private String hasPicture;
	private String userId;

	public String getDistrictId() {
		return districtId;
	}

	public void setDistrictId(String districtId) {
		this.districtId = districtId;
	}

	public String getComplaintType() {
		return complaintType;
	}

	public void setComplaintType(String complaintType) {
		this.complaintType = complaintType;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getHasPicture() {
		return hasPicture;
	}

	public void setHasPicture(String hasPicture) {
		this.hasPicture = hasPicture;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
