package com.dalranix.dialogfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import com.garmevel.workouttempo.free.ActivityMain;
import com.garmevel.workouttempo.free.MySharedPreference;
import com.garmevel.workouttempo.free.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The chosen time is stored on every picker change, so cancel does not undo it; OK stores the
 * shown time, notifies and sets the reminder.
 */
public class DFReminderTime extends DFBase implements android.widget.TimePicker.OnTimeChangedListener{

	private OnReminderTimeCallback mListener;
	public interface OnReminderTimeCallback {
		public void onReminderTimeUpdated();
	}
	public void setOnReminderTimeCallback(OnReminderTimeCallback listener) {
		mListener = listener;
	}
	private MySharedPreference mPref;
	
	private TimePicker mTimePicker;
	private TextView   mTextTime;
	
	private int mTime;
	
	@Override
	DLGID getDialogId() {
		return DLGID.CUSTOMIZED;
	}

	@Override
	int getDialogTheme() {
		return R.style.MXWThemeDF;
	}

	@Override
	void readData() {
	}

	@Override
	void saveData() {
		// Stores the shown time, also a default that the picker never changed.
		mPref.setReminderTime(mTimePicker.getCurrentHour() * 60 + mTimePicker.getCurrentMinute());
		if ( mListener != null ) {
			mListener.onReminderTimeUpdated();
		}
		// Runs after the callback, and the preference was already written above.
		ActivityMain.setReminder(mActivity);
	}

	@Override
	public void updateView() {
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mActivity = (ActivityMain) getActivity();
		mPref     = MySharedPreference.getInstance(mActivity);
		View view = inflater.inflate(R.layout.df_reminder_time, container);

		mTimePicker = (TimePicker)view.findViewById(R.id.picker_reminder);
		mTimePicker.setOnTimeChangedListener(this);
		
		mTextTime = (TextView)view.findViewById(R.id.text_reminder);
		// stored as minutes of the day, NONE when not set
		int time = mPref.getReminderTime();
		if (time != MySharedPreference.NONE) {
			// For example, 450 minutes gives 7:30.
			int hour = time / 60;
			int minute = time % 60;
			mTimePicker.setCurrentHour(hour);
			mTimePicker.setCurrentMinute(minute);
			updateTextTime(hour, minute);
		} else {
			// With no time stored, the picker's default time is shown and nothing is saved until
			// it changes or OK is pressed.
			updateTextTime(mTimePicker.getCurrentHour(), mTimePicker.getCurrentMinute());
		}
		
		setupButtons(view);
		
		return view;
	}

	private void updateTextTime(int hourOfDay, int minute) {
		Calendar cal = Calendar.getInstance(Locale.getDefault());
		cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
		cal.set(Calendar.MINUTE, minute);
		cal.set(Calendar.SECOND, 0);
		long time = cal.getTimeInMillis();
		Date date = new Date(time);
		// "hh" with "a" gives 12-hour text such as 07:30 PM.
		SimpleDateFormat Dateformat = new SimpleDateFormat("hh:mm a", Locale.getDefault());
		mTextTime.setText(Dateformat.format(date));
	}
	
	@Override
	public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
		updateTextTime(hourOfDay, minute);
		
		// Minutes of the day, 0 to 1439, the same encoding that onCreateView decodes.
		mTime = hourOfDay * 60 + minute;
		mPref.setReminderTime(mTime);
	}
	
}
