package com.dalranix.util;

import android.util.Log;

/**
 * Log helper used across the app; each call goes to android.util.Log at the same level.
 */
public class UtilLog {

	public static void v(String tag, String msg) {
		Log.v(tag, msg);
	}

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
