/*
 * Plain holder built from the rechargeOrder and rechargeCouponOrder replies. ApiPay.pay reads both
 * fields, and neither is checked for null.
 */
package com.obtelio.chargepile.model;

/** A recharge order: its id and trade number. */
public class M_MoneyCharge {
	private String id;
	private String tradeNo;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getTradeNo() { return tradeNo; }
	public void setTradeNo(String tradeNo) { this.tradeNo = tradeNo; }
}
