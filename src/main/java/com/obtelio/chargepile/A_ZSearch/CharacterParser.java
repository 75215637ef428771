/*
 * Converts a string to pinyin one char at a time through the shared instance. The instance's
 * output format is fixed once in the private constructor, so callers only call getInstance and
 * then getSelling.
 */
package com.obtelio.chargepile.A_ZSearch;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

/** Turns Chinese characters into lower-case pinyin; other characters stay. */
public class CharacterParser {
	private static final CharacterParser INSTANCE = new CharacterParser();
	private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

	private CharacterParser() {
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
	}

	public static CharacterParser getInstance() {
		return INSTANCE;
	}

	/**
	 * Each char gets its first pinyin reading, so a char with several readings always takes the
	 * first. An empty string gives an empty result, and chs must not be null.
	 */
	public String getSelling(String chs) {
		StringBuilder sb = new StringBuilder();
		for (char c : chs.toCharArray()) {
			String[] pinyin = null;
			try {
				pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (Exception e) {
				// not a character pinyin4j knows
			}
			// Chars for which pinyin4j gives null or nothing, such as digits and Latin letters,
			// are appended unchanged, so "a1" stays "a1".
			sb.append(pinyin != null && pinyin.length > 0 ? pinyin[0] : String.valueOf(c));
		}
		return sb.toString();
	}
}
