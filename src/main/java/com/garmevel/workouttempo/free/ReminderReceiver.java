/*
 * Handles the reminder alarm: it logs the msg extra, posts the workout notification, then calls
 * setReminder to book the next day's alarm, because each alarm fires only once.
 */
package com.garmevel.workouttempo.free;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class ReminderReceiver extends BroadcastReceiver {
	public static String ACTION = "com.sampledev.workouttempo.ACTION_REMINDER";
	private String TAG = "ReminderReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bData = intent.getExtras();

		Log.e(TAG, "[SAMPLEDEV] action = " + bData.get("msg"));
        ActivityMain.sendNotification(context);
        ActivityMain.setReminder(context);
	}

}
