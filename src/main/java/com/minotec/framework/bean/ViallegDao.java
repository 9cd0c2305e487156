/*
 * Plain pair of a district id and name, used as one entry of BaseBean's districtList, with no
 * equals, hashCode or toString of its own.
 */
package com.minotec.framework.bean;

/**
 * 小区（登录返回的 districtList）
 */
public class ViallegDao {

	/**
	 * 小区id
	 */
	private String regionId;

	/**
	 * 小区名称
	 */
	private String regionName;

	public String getRegionId() {
		return regionId;
	}

	public void setRegionId(String regionId) {
		this.regionId = regionId;
	}

	public String getRegionName() {
		return regionName;
	}

	public void setRegionName(String regionName) {
		this.regionName = regionName;
	}

}
