/*
 * Plain holder. refType is an int, so a missing value reads as 0 and the image is taken as an
 * article; refId may be null.
 */
package com.obtelio.chargepile.model;

/** A focus image: refType 0 an article by id, 1 a web page at refId. */
public class M_FocusImg {
	private String id;
	private int refType;
	private String refId;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public int getRefType() { return refType; }
	public void setRefType(int refType) { this.refType = refType; }
	public String getRefId() { return refId; }
	public void setRefId(String refId) { this.refId = refId; }
}
