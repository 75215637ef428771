package com.obtelio.chargepile.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeTools {
	/** Seconds as "HH:mm:ss", e.g. 9525 gives "02:38:45". */
	public static String getFromatterTime(long seconds) {
		return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
	}

	/** The date the text gives in the pattern; now when it does not parse. */
	public static Date getOffect(String time, String pattern) {
		try {
			return new SimpleDateFormat(pattern, Locale.US).parse(time);
		} catch (Exception e) {
			LogUtils.e(e);
			return new Date();
		}
	}
}
