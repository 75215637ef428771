/* Plain stand-in for the Umeng analytics service: records the page events it is given. */
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MobclickAgent {
    public static final List<String> EVENTS = new ArrayList<>();

    public static void setDebugMode(boolean debug) {
    }

    public static void openActivityDurationTrack(boolean track) {
    }

    public static void onPageStart(String page) {
        EVENTS.add("start " + page);
    }

    public static void onPageEnd(String page) {
        EVENTS.add("end " + page);
    }

    /**
     * Does nothing here; Umeng's agent times sessions from onResume and onPause.
     */
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
