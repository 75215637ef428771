/*
 * Plain holder with no logic. PinyinComparator orders beans by sortLetters and
 * SortGroupMemberAdapter reads its first char, so a bean needs a non-empty sortLetters before it
 * is sorted or shown.
 */
package com.obtelio.chargepile.A_ZSearch;

/** A city in the picker: name, city code and its sort letter. */
public class GroupMemberBean {
	private String name;
	private String code;
	private String sortLetters;

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getCode() { return code; }
	public void setCode(String code) { this.code = code; }
	public String getSortLetters() { return sortLetters; }
	public void setSortLetters(String sortLetters) { this.sortLetters = sortLetters; }
}
