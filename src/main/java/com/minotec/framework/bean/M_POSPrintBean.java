/*
 * Carries the nine text fields of a card-payment print record, filled either by Gson through the
 * JSON names in SerializedName or by setters, and passed between Android components as a
 * Parcelable. writeToParcel and the private Parcel constructor move the fields as strings in one
 * fixed order. CREATOR is what the platform calls to rebuild an instance or an array from a
 * Parcel.
 */
package com.minotec.framework.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class M_POSPrintBean implements Parcelable{
	/**
	 * Each SerializedName value equals its field name, so renaming a field does not change the
	 * JSON key Gson reads or writes.
	 */
	@SerializedName(value = "merchantName")
	private String merchantName;//商户姓名
	@SerializedName(value = "merchantNo")
	private String merchantNo; // 商户编号
	@SerializedName(value = "terSerialNo")
	private String terSerialNo; // 终端号
	@SerializedName(value = "issuingBank")
	private String issuingBank; // 发卡行
	@SerializedName(value = "maskedPAN")
	private String maskedPAN; // 卡号
	@SerializedName(value = "transType")
	private String transType; // 交易类型
	@SerializedName(value = "dateTime")
	private String dateTime; // 日期时间
	@SerializedName(value = "referenceNo")
	private String referenceNo; // 参考号
	/**
	 * Kept as a string, so no rounding or number parsing happens in this class.
	 */
	@SerializedName(value = "orderAmt")
	private String orderAmt; // 金额
	
	/**
	 * Leaves all fields null until setters or Gson fill them.
	 */
	public M_POSPrintBean(){
		
	}
	
	/**
	 * Reads in exactly the order writeToParcel writes; swapping two lines in either method would
	 * put each value into the wrong field.
	 */
	private M_POSPrintBean(Parcel in) {
		this.merchantName = in.readString();
		this.merchantNo = in.readString();
		this.terSerialNo = in.readString();
		this.issuingBank = in.readString();
		this.maskedPAN = in.readString();
		this.transType = in.readString();
		this.dateTime = in.readString();
		this.referenceNo = in.readString();
		this.orderAmt = in.readString();
	}
	@Override
	public int describeContents() {
		// Zero because no file descriptors are written.
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.merchantName);
		dest.writeString(this.merchantNo);
		dest.writeString(this.terSerialNo);
		dest.writeString(this.issuingBank);
		dest.writeString(this.maskedPAN);
		dest.writeString(this.transType);
		dest.writeString(this.dateTime);
		dest.writeString(this.referenceNo);
		dest.writeString(this.orderAmt);
	}
	
	/**
	 * The platform finds this through the public static field named CREATOR; newArray returns an
	 * array whose slots are all null.
	 */
	public static final Creator<M_POSPrintBean> CREATOR = new Creator<M_POSPrintBean>() {
		@Override
		public M_POSPrintBean createFromParcel(Parcel source) {
			return new M_POSPrintBean(source);
		}
		@Override
		public M_POSPrintBean[] newArray(int size) {
			return new M_POSPrintBean[size];
		}
	};
	
	
	public String getMerchantName() {
		return merchantName;
	}
	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}
	public String getMerchantNo() {
		return merchantNo;
	}
	public void setMerchantNo(String merchantNo) {
		this.merchantNo = merchantNo;
	}
	public String getTerSerialNo() {
		return terSerialNo;
	}
	public void setTerSerialNo(String terSerialNo) {
		this.terSerialNo = terSerialNo;
	}
	public String getIssuingBank() {
		return issuingBank;
	}
	public void setIssuingBank(String issuingBank) {
		this.issuingBank = issuingBank;
	}
	public String getMaskedPAN() {
		return maskedPAN;
	}
	public void setMaskedPAN(String maskedPAN) {
		this.maskedPAN = maskedPAN;
	}
	public String getTransType() {
		return transType;
	}
	public void setTransType(String transType) {
		this.transType = transType;
	}
	public String getDateTime() {
		return dateTime;
	}
	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}
	public String getReferenceNo() {
		return referenceNo;
	}
	public void setReferenceNo(String referenceNo) {
		this.referenceNo = referenceNo;
	}
	
	public String getOrderAmt() {
		return orderAmt;
	}

	public void setOrderAmt(String orderAmt) {
		this.orderAmt = orderAmt;
	}

	/**
	 * Prints every field, null ones as the text null.
	 */
	@Override
	public String toString() {
		return "M_POSPrintBean{" +
				"merchantName='" + merchantName + '\'' +
				", merchantNo='" + merchantNo + '\'' +
				", terSerialNo='" + terSerialNo + '\'' +
				", issuingBank='" + issuingBank + '\'' +
				", maskedPAN='" + maskedPAN + '\'' +
				", transType='" + transType + '\'' +
				", dateTime='" + dateTime + '\'' +
				", referenceNo='" + referenceNo + '\'' +
				", orderAmt='" + orderAmt + '\'' +
				'}';
	}
}
