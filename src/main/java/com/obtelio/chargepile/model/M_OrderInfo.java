/*
 * Holds one order's fields behind getters and setters and moves between screens as a Parcelable.
 * writeToParcel and CREATOR form a pair: the whole order is written as one fastjson string and
 * parsed back. Any field with both a getter and a setter survives the trip, so a new field needs
 * both.
 */
package com.obtelio.chargepile.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;

import java.math.BigDecimal;

/** A charging order; status 1 is charging, 9 finished. It travels in a Bundle as its JSON text. */
public class M_OrderInfo implements Parcelable {
	private String id;
	private String outOrderId;
	private String stubId;
	private String stubGroupName;
	private int status;
	private int chargeType;
	/**
	 * soc and score are boxed and null when absent, unlike status and chargeType, which read 0.
	 */
	private Integer soc;
	/**
	 * Empty strings rather than null, so the times can be shown without a null check.
	 */
	private String timeStart = "";
	private String timeEnd = "";
	private long timeCharge;
	/**
	 * Every amount starts at zero, so a field the JSON omits stays ZERO and arithmetic on it never
	 * meets null.
	 */
	private BigDecimal power = BigDecimal.ZERO;
	private BigDecimal feeTotal = BigDecimal.ZERO;
	private BigDecimal current = BigDecimal.ZERO;
	private BigDecimal voltage = BigDecimal.ZERO;
	private BigDecimal electricFeePrePower = BigDecimal.ZERO;
	private BigDecimal serviceFeePrePower = BigDecimal.ZERO;
	/**
	 * Kept as text, "0" by default, not as a number.
	 */
	private String refund = "0";
	private String endInfo;
	private Integer score;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getOutOrderId() { return outOrderId; }
	public void setOutOrderId(String outOrderId) { this.outOrderId = outOrderId; }
	public String getStubId() { return stubId; }
	public void setStubId(String stubId) { this.stubId = stubId; }
	public String getStubGroupName() { return stubGroupName; }
	public void setStubGroupName(String stubGroupName) { this.stubGroupName = stubGroupName; }
	public int getStatus() { return status; }
	public void setStatus(int status) { this.status = status; }
	public int getChargeType() { return chargeType; }
	public void setChargeType(int chargeType) { this.chargeType = chargeType; }
	public Integer getSoc() { return soc; }
	public void setSoc(Integer soc) { this.soc = soc; }
	public String getTimeStart() { return timeStart; }
	public void setTimeStart(String timeStart) { this.timeStart = timeStart; }
	public String getTimeEnd() { return timeEnd; }
	public void setTimeEnd(String timeEnd) { this.timeEnd = timeEnd; }
	public long getTimeCharge() { return timeCharge; }
	public void setTimeCharge(long timeCharge) { this.timeCharge = timeCharge; }
	public BigDecimal getPower() { return power; }
	public void setPower(BigDecimal power) { this.power = power; }
	public BigDecimal getFeeTotal() { return feeTotal; }
	public void setFeeTotal(BigDecimal feeTotal) { this.feeTotal = feeTotal; }
	public BigDecimal getCurrent() { return current; }
	public void setCurrent(BigDecimal current) { this.current = current; }
	public BigDecimal getVoltage() { return voltage; }
	public void setVoltage(BigDecimal voltage) { this.voltage = voltage; }
	public BigDecimal getElectricFeePrePower() { return electricFeePrePower; }
	public void setElectricFeePrePower(BigDecimal electricFeePrePower) { this.electricFeePrePower = electricFeePrePower; }
	public BigDecimal getServiceFeePrePower() { return serviceFeePrePower; }
	public void setServiceFeePrePower(BigDecimal serviceFeePrePower) { this.serviceFeePrePower = serviceFeePrePower; }
	public String getRefund() { return refund; }
	public void setRefund(String refund) { this.refund = refund; }
	public String getEndInfo() { return endInfo; }
	public void setEndInfo(String endInfo) { this.endInfo = endInfo; }
	public Integer getScore() { return score; }
	public void setScore(Integer score) { this.score = score; }

	@Override
	public int describeContents() {
		// 0 says the parcel carries no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// One string holds the whole order, so the reader needs a single readString and field
		// order never matters.
		dest.writeString(JSON.toJSONString(this));
	}

	public static final Creator<M_OrderInfo> CREATOR = new Creator<M_OrderInfo>() {
		@Override
		public M_OrderInfo createFromParcel(Parcel source) {
			// Builds a fresh object from the JSON. Setters run only for keys present, so the
			// defaults above remain for missing ones.
			return JSON.parseObject(source.readString(), M_OrderInfo.class);
		}

		@Override
		public M_OrderInfo[] newArray(int size) {
			// Required by Parcelable for typed arrays; the slots start null.
			return new M_OrderInfo[size];
		}
	};
}
