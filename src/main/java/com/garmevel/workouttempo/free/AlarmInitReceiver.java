/*
 * Reschedules the workout reminder from the saved preferences through ActivityMain.setReminder
 * whenever this receiver gets a broadcast.
 */
package com.garmevel.workouttempo.free;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmInitReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		ActivityMain.setReminder(context);
	}
	
}
