package com.obtelio.chargepile.widget.message;

import android.content.Context;
import android.widget.Toast;

public class XMessage {
	public static void alert(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}
