/*
 * Plain holder filled through its setters, with no logic of its own. Boxed fields read as null
 * when absent, and primitive fields read as zero.
 */
package com.obtelio.chargepile.model;

import java.math.BigDecimal;

/** A pile group; distance in metres from the user. */
public class M_CityPile {
	private String id;
	private String name;
	private String address;
	private String miniImgUrl;
	private String serviceTime;
	/**
	 * Boxed, so an absent charge mode is null, and unboxing it to int throws.
	 */
	private Integer chargeMode;
	/**
	 * Null when no distance is known, so callers must check before unboxing.
	 */
	private Double distance;
	/**
	 * The counts are primitives, so an absent count reads as 0. The idle counts are not compared
	 * with the totals here.
	 */
	private int stubDcCnt;
	private int stubAcCnt;
	private int stubDcIdleCnt;
	private int stubAcIdleCnt;
	/**
	 * Null when absent. BigDecimal keeps the fee exact.
	 */
	private BigDecimal totalFee;
	/**
	 * Primitive, so a missing coordinate reads as 0.0 and cannot be told apart from a real 0.
	 */
	private double gisGcj02Lat;
	private double gisGcj02Lng;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getAddress() { return address; }
	public void setAddress(String address) { this.address = address; }
	public String getMiniImgUrl() { return miniImgUrl; }
	public void setMiniImgUrl(String miniImgUrl) { this.miniImgUrl = miniImgUrl; }
	public String getServiceTime() { return serviceTime; }
	public void setServiceTime(String serviceTime) { this.serviceTime = serviceTime; }
	public Integer getChargeMode() { return chargeMode; }
	public void setChargeMode(Integer chargeMode) { this.chargeMode = chargeMode; }
	public Double getDistance() { return distance; }
	public void setDistance(Double distance) { this.distance = distance; }
	public int getStubDcCnt() { return stubDcCnt; }
	public void setStubDcCnt(int stubDcCnt) { this.stubDcCnt = stubDcCnt; }
	public int getStubAcCnt() { return stubAcCnt; }
	public void setStubAcCnt(int stubAcCnt) { this.stubAcCnt = stubAcCnt; }
	public int getStubDcIdleCnt() { return stubDcIdleCnt; }
	public void setStubDcIdleCnt(int stubDcIdleCnt) { this.stubDcIdleCnt = stubDcIdleCnt; }
	public int getStubAcIdleCnt() { return stubAcIdleCnt; }
	public void setStubAcIdleCnt(int stubAcIdleCnt) { this.stubAcIdleCnt = stubAcIdleCnt; }
	public BigDecimal getTotalFee() { return totalFee; }
	public void setTotalFee(BigDecimal totalFee) { this.totalFee = totalFee; }
	public double getGisGcj02Lat() { return gisGcj02Lat; }
	public void setGisGcj02Lat(double gisGcj02Lat) { this.gisGcj02Lat = gisGcj02Lat; }
	public double getGisGcj02Lng() { return gisGcj02Lng; }
	public void setGisGcj02Lng(double gisGcj02Lng) { this.gisGcj02Lng = gisGcj02Lng; }
}
