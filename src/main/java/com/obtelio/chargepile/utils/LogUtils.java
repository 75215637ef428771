package com.obtelio.chargepile.utils;

import android.util.Log;

import com.obtelio.chargepile.data.BuildDataConfig;

public class LogUtils {
	private static final String TAG = "chargepile";

	public static void d(String msg) {
		if (BuildDataConfig.DEBUG) Log.d(TAG, "" + msg);
	}

	public static void e(Throwable e) {
		Log.e(TAG, "" + e.getMessage(), e);
	}
}
