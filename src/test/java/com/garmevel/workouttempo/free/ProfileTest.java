/*
 * Checks the profile page: how the profile dialog saves, its defaults and the values it keeps, the
 * BMI and BMR it shows, and the daily reminder from the switch and time picker through the alarm
 * to the posted notification. Reminder times are given as minutes since midnight relative to the
 * current clock, and alarm timing is checked as the delay from now, so the checks hold at any time
 * of day.
 */
package com.garmevel.workouttempo.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TimePicker;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class ProfileTest extends AppTestBase {
	private static final long MINUTE = 60 * 1000L;

	/** Minutes since midnight, the given number of minutes from now. */
	private static int minutesFromNow(int minutes) {
		Calendar now = Calendar.getInstance();
		// Adding 1440 before the modulo keeps negative offsets in range: at 00:01, minus 2 gives
		// (1 - 2 + 1440) % 1440 = 1439, that is 23:59; at 23:59, plus 2 gives 1441 % 1440 = 1.
		return (now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE) + minutes + 1440) % 1440;
	}

	/** How long after now the scheduled reminder goes off. */
	private static long reminderDelay(ShadowAlarmManager alarms) {
		// Positive when the next alarm lies ahead; only the earliest scheduled alarm is looked at.
		return alarms.peekNextScheduledAlarm().triggerAtTime - Calendar.getInstance().getTimeInMillis();
	}

	private ShadowAlarmManager alarms() {
		return shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class));
	}

	private Dialog openProfile() {
		click(R.id.layout_profile);
		return ShadowDialog.getLatestDialog();
	}

	private String field(Dialog dlg, int id) {
		return ((EditText) dlg.findViewById(id)).getText().toString();
	}

	private void saveProfile(Dialog dlg, String age, String height, String weight, int gender) {
		((EditText) dlg.findViewById(R.id.edit_name)).setText("Ann");
		((EditText) dlg.findViewById(R.id.edit_age)).setText(age);
		((EditText) dlg.findViewById(R.id.edit_cm)).setText(height);
		((EditText) dlg.findViewById(R.id.edit_kg)).setText(weight);
		// The gender radio is clicked before OK, and the dialog must then close, even when some
		// fields were left empty.
		dlg.findViewById(gender).performClick();
		dlg.findViewById(R.id.btnOK).performClick();
		idle(0);
		assertFalse(dlg.isShowing());
	}

	private void chooseReminderTime(int minutes) {
		click(R.id.layout_reminder);
		Dialog dlg = ShadowDialog.getLatestDialog();
		TimePicker picker = dlg.findViewById(R.id.picker_reminder);
		picker.setHour(minutes / 60);
		picker.setMinute(minutes % 60);
		// The picker change alone already stores the time, before OK is pressed.
		assertEquals(minutes, pref().getReminderTime());
		dlg.findViewById(R.id.btnOK).performClick();
		idle(0);
		assertFalse(dlg.isShowing());
	}

	@Test
	public void profileTabSavesProfileAndSetsTheReminder() {
		launch();
		click(R.id.tab_profile);
		// With no profile saved, both values show --.
		assertEquals("--", text(R.id.text_bmi));
		assertEquals("--", text(R.id.text_bmr));

		Dialog dlg = openProfile();
		// A fresh profile dialog offers 21, 170 and 60 as defaults.
		assertEquals("21", field(dlg, R.id.edit_age));
		assertEquals("170", field(dlg, R.id.edit_cm));
		assertEquals("60", field(dlg, R.id.edit_kg));
		saveProfile(dlg, "30", "175", "70", R.id.btn_male);
		// 22.86 agrees with 70 / 1.75 squared = 22.857, rounded to two places.
		assertEquals("22.86", text(R.id.text_bmi));
		assertEquals("1696.00", text(R.id.text_bmr));
		assertEquals("Ann", pref().getName());
		assertEquals(70, pref().getWeight());
		// A dismissed dialog must not come back when the activity is stopped and resumed.
		mController.pause().stop().start().resume();
		assertFalse(dlg.isShowing());
		dlg = openProfile();
		dlg.findViewById(R.id.btnCancel).performClick();
		mController.pause().stop().start().resume();
		assertFalse(dlg.isShowing());

		// Clicking the row toggles both the checkbox and the stored flag.
		click(R.id.layout_reminder_switch);
		assertTrue(((CheckBox) view(R.id.switch_reminder)).isChecked());
		assertTrue(pref().getEnableReminder());
		int time = minutesFromNow(2);
		chooseReminderTime(time);
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, time / 60);
		cal.set(Calendar.MINUTE, time % 60);
		// The row shows the chosen time in 12-hour form in the default locale.
		assertEquals(new SimpleDateFormat("hh:mm a", Locale.getDefault()).format(cal.getTime()),
				text(R.id.text_reminder));
		long delay = reminderDelay(alarms());
		// The alarm must lie ahead, at most two minutes out.
		assertTrue(delay > 0 && delay <= 2 * MINUTE);

		// These are paired with rows by index: each row must start an ACTION_VIEW intent whose
		// data contains its entry.
		String[] addresses = { "developer?id=", "details?id=", "facebook.com" };
		int[] rows = { R.id.layout_other_app, R.id.layout_rate_us, R.id.layout_like_us };
		for (int i = 0; i < rows.length; i++) {
			click(rows[i]);
			Intent web = shadowOf(mActivity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, web.getAction());
			assertTrue(web.getDataString().contains(addresses[i]));
		}
	}

	@Test
	public void pastTimeRollsToTomorrowSwitchOffCancelsAndFemaleBmr() {
		launch();
		click(R.id.tab_profile);
		click(R.id.layout_reminder_switch);
		// the shown default time, taken as it is, is stored
		click(R.id.layout_reminder);
		Dialog dlg = ShadowDialog.getLatestDialog();
		// The default time read from the dialog must still show after OK, though the picker was
		// never touched.
		String shown = ((TextView) dlg.findViewById(R.id.text_reminder)).getText().toString();
		dlg.findViewById(R.id.btnOK).performClick();
		idle(0);
		assertEquals(shown, text(R.id.text_reminder));
		// Two minutes back has already passed today, so the alarm must land 23 to 24 hours ahead,
		// on the same minute tomorrow.
		chooseReminderTime(minutesFromNow(-2));
		long delay = reminderDelay(alarms());
		assertTrue(delay > 23 * 60 * MINUTE && delay <= 24 * 60 * MINUTE);

		click(R.id.layout_reminder_switch);
		assertFalse(pref().getEnableReminder());
		// Switching off clears the stored flag and cancels the scheduled alarm.
		assertNull(alarms().peekNextScheduledAlarm());

		saveProfile(openProfile(), "30", "175", "70", R.id.btn_female);
		assertEquals("1483.50", text(R.id.text_bmr));
		// a cleared field keeps its stored value
		saveProfile(openProfile(), "", "175", "70", R.id.btn_female);
		// The empty age keeps the stored 30, so the BMR is unchanged.
		assertEquals(30, pref().getAge());
		assertEquals("1483.50", text(R.id.text_bmr));
		dlg = openProfile();
		// Reopening the dialog fills in the stored name, weight and gender.
		assertEquals("Ann", field(dlg, R.id.edit_name));
		assertEquals("70", field(dlg, R.id.edit_kg));
		assertTrue(((RadioButton) dlg.findViewById(R.id.btn_female)).isChecked());
	}

	@Test
	public void reminderPostsTheNotificationAndBootRearmsIt() {
		Context app = RuntimeEnvironment.getApplication();
		MySharedPreference pref = MySharedPreference.getInstance(app);
		// The profile and a reminder time two minutes ahead are stored directly in the settings,
		// with the reminder still disabled.
		pref.saveProfile(app, "Ann", 0, 30, 175, 70, "", "");
		pref.setReminderTime(minutesFromNow(2));
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		idle(0);
		// A boot broadcast with the reminder off schedules nothing.
		assertNull(alarms().peekNextScheduledAlarm());

		pref.setEnableReminder(true);
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		idle(0);
		// Once enabled, the same broadcast schedules the alarm; firing it runs its receiver, and
		// idle(0) lets the notification be posted.
		ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
		alarms().fireAlarm(alarm);
		idle(0);

		Notification n = shadowOf(app.getSystemService(NotificationManager.class))
				.getAllNotifications().get(0);
		// The title greets the stored name.
		assertEquals("Hi Ann", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("It's time to workout!", n.extras.getString(Notification.EXTRA_TEXT));
		// Tapping the notification opens the main activity.
		assertEquals(ActivityMain.class.getName(),
				shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
		// armed again for the next occurrence of the same minute
		assertEquals(alarm.triggerAtTime, alarms().peekNextScheduledAlarm().triggerAtTime, 1000);
	}
}
