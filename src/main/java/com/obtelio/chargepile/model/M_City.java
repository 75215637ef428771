/*
 * Plain holder with no logic. getName is the shown name, and getCity returns the code, not a name.
 */
package com.obtelio.chargepile.model;

/** A city: its name and its city code. */
public class M_City {
	private String name;
	private String city;

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getCity() { return city; }
	public void setCity(String city) { this.city = city; }
}
