/*
 * Holds app-wide static state that any screen reads and writes. setUserInfo and loadUserInfo keep
 * the user fields and the SharedPreferences file in step. setAutoPost copies token and verify into
 * every request, and App feeds location. After VERIFY changes, setAutoPost and setPushSwitch must
 * run again to pick up the new value.
 */
package com.obtelio.chargepile;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.text.TextUtils;

import com.mdx.mobile.Frame;
import com.obtelio.chargepile.XFrame.RequestParamUtils;
import com.obtelio.chargepile.model.M_User;

/**
 * Session state: the charge token, the logged-in user (kept in SharedPreferences) and the last
 * known location.
 */
public class F {
	private static final String PREFS = "chargepile";

	/**
	 * TOKEN is neither stored nor loaded with the other user fields.
	 */
	public static String TOKEN = "";
	public static String VERIFY = "";
	public static String NICKNAME = "";
	public static String HEADIMG = "";
	public static String LOGO = "";
	public static String USERID = "";
	public static String ACCOUNT = "";
	/**
	 * A Location with no fix until App's GPS listener replaces it, so readers get 0,0 coordinates
	 * before the first fix.
	 */
	public static Location location = new Location("");

	/** The server address is put before a relative url; an absolute one stays as it is. */
	public static String getCompleteUrlLink(String url) {
		if (url == null) return "";
		if (url.startsWith("http://") || url.startsWith("https://")) return url;
		// A relative "img/a.png" and "/img/a.png" both become the server address, one slash, then
		// img/a.png. A null url gives an empty string.
		return Frame.INITCONFIG.getUri() + (url.startsWith("/") ? "" : "/") + url;
	}

	/** Every request then carries token and verify; an empty value leaves its key out. */
	public static void setAutoPost() {
		// The values are read now, so a later change to TOKEN or VERIFY reaches requests only
		// after another call.
		RequestParamUtils params = new RequestParamUtils();
		params.setReFreshParam("token", TOKEN, "");
		params.setReFreshParam("verify", VERIFY, "");
		Frame.AUTOPOST = params.getReFreshParam();
	}

	public static void setUserInfo(Context context, M_User user) {
		VERIFY = user.getVerify();
		NICKNAME = user.getNickname();
		HEADIMG = user.getHeadImg();
		LOGO = user.getLogo();
		USERID = user.getId();
		ACCOUNT = user.getAccount();
		// The statics change at once, and apply writes the file in the background.
		prefs(context).edit().putString("verify", VERIFY).putString("nickname", NICKNAME)
				.putString("headImg", HEADIMG).putString("logo", LOGO).putString("userId", USERID)
				.putString("account", ACCOUNT).apply();
	}

	/** Loads the stored user at start. */
	public static void loadUserInfo(Context context) {
		SharedPreferences p = prefs(context);
		// A missing key reads as an empty string, so with nothing stored every field is empty,
		// which setPushSwitch treats as logged out.
		VERIFY = p.getString("verify", "");
		NICKNAME = p.getString("nickname", "");
		HEADIMG = p.getString("headImg", "");
		LOGO = p.getString("logo", "");
		USERID = p.getString("userId", "");
		ACCOUNT = p.getString("account", "");
	}

	public static void setIsFirstAppIn(Context context) {
		prefs(context).edit().putBoolean("firstAppIn", false).apply();
	}

	public static boolean getIsFirstAppIn(Context context) {
		// True until setIsFirstAppIn has run once; nothing here sets it back.
		return prefs(context).getBoolean("firstAppIn", true);
	}

	public static void setIsNeedSearch(Context context, boolean isNeedSearch) {
		// commit writes the flag before returning, unlike the apply calls around it.
		prefs(context).edit().putBoolean("needSearch", isNeedSearch).commit();
	}

	public static boolean getIsNeedSearch(Context context) {
		return prefs(context).getBoolean("needSearch", false);
	}

	/** Push notices follow the account: on while a user is logged in. */
	public static void setPushSwitch(Context context) {
		prefs(context).edit().putBoolean("pushSwitch", !TextUtils.isEmpty(VERIFY)).apply();
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
