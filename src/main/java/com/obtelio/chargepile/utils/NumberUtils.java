package com.obtelio.chargepile.utils;

import java.math.BigDecimal;

public class NumberUtils {
	/** Two decimals, e.g. 12.5 gives "12.50"; null gives "0.00". */
	public static String getFormatNumber(BigDecimal number) {
		return (number == null ? BigDecimal.ZERO : number).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
	}

	/** Metres as "800m" below a kilometre, else kilometres with one decimal, e.g. "1.5km". */
	public static String getFormatDistance(Double metres) {
		if (metres < 1000) return metres.intValue() + "m";
		return new BigDecimal(metres / 1000).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + "km";
	}
}
