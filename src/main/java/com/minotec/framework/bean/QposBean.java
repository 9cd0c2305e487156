/*
 * Plain holder for four string fields (address, btdName, bandState, rssi) with one getter and
 * setter each; nothing is validated or converted, so each field stays null until set.
 */
package com.minotec.framework.bean;

public class QposBean{
	private String address;
	private String btdName;
	private String bandState;
	private String rssi;
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getBtdName() {
		return btdName;
	}
	public void setBtdName(String btdName) {
		this.btdName = btdName;
	}
	public String getBandState() {
		return bandState;
	}
	public void setBandState(String bandState) {
		this.bandState = bandState;
	}
	public String getRssi() {
		return rssi;
	}
	public void setRssi(String rssi) {
		this.rssi = rssi;
	}
}
