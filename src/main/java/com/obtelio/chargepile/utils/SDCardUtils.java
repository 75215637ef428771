package com.obtelio.chargepile.utils;

import android.os.Environment;

public class SDCardUtils {
	public static boolean hasSdCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** The card's root, ending in "/". */
	public static String getSDCardRootDir() {
		return Environment.getExternalStorageDirectory().getPath() + "/";
	}
}
