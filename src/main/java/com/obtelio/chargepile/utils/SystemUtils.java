package com.obtelio.chargepile.utils;

import java.util.Locale;

public class SystemUtils {
	/** Metres as kilometres with two decimals, e.g. 1234 gives "1.23". */
	public static String get2Point(int metres) {
		return String.format(Locale.US, "%.2f", metres / 1000.0);
	}
}
