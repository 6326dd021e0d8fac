/*
 * Stand-in for the Crashlytics crash reporter, which can't be had here: start() only logs that
 * reporting began; no report is collected or sent.
 */
package com.crashlytics.android;

import android.content.Context;
import android.util.Log;

public class Crashlytics {

	public static void start(Context context) {
		Log.d("Crashlytics", "start - " + context.getPackageName());
	}
}
