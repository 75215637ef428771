/*
 * Orders picker beans for the list. sortLetters must be non-null on both beans.
 */
package com.obtelio.chargepile.A_ZSearch;

import java.util.Comparator;

/** By sort letter, with "#" last. */
public class PinyinComparator implements Comparator<GroupMemberBean> {
	@Override
	public int compare(GroupMemberBean o1, GroupMemberBean o2) {
		// A "#" is decided first: "#" vs "A" gives 1-0=1, so "#" follows, and two "#" give 0.
		// Other letters compare as strings, "A" before "B".
		boolean hash1 = o1.getSortLetters().equals("#"), hash2 = o2.getSortLetters().equals("#");
		if (hash1 || hash2) return (hash1 ? 1 : 0) - (hash2 ? 1 : 0);
		return o1.getSortLetters().compareTo(o2.getSortLetters());
	}
}
