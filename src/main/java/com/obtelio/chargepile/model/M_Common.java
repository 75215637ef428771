/*
 * Generic reply holder. getData is still a string, so callers parse it again, as
 * FragRechargeCoupon does with JSON.parseArray.
 */
package com.obtelio.chargepile.model;

/** The reply shape: code (200 is success), text, and data as JSON text. */
public class M_Common {
	/**
	 * An int, so a reply without a code reads as 0.
	 */
	private int code;
	private String text;
	private String data;

	public int getCode() { return code; }
	public void setCode(int code) { this.code = code; }
	public String getText() { return text; }
	public void setText(String text) { this.text = text; }
	public String getData() { return data; }
	public void setData(String data) { this.data = data; }
}
