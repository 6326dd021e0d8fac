/*
 * Shows the user's stored BMI, BMR and reminder time from the shared preference object, and lets
 * each row open an editing dialog, toggle the reminder, or open a web link. onCreateView inflates
 * the layout and calls initView, which binds every row and fills the labels. Later changes come
 * back through the dialog callbacks, which redraw only the affected label. The reminder checkbox
 * and its stored flag are kept in step, and turning it on or off schedules or cancels the reminder
 * through ActivityMain's static helpers.
 */
package com.dalranix.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.garmevel.workouttempo.free.ActivityMain;
import com.garmevel.workouttempo.free.MySharedPreference;
import com.garmevel.workouttempo.free.R;
import com.dalranix.dialogfragment.DFProfile;
import com.dalranix.dialogfragment.DFReminderTime;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class FProfile extends Fragment implements View.OnClickListener, DFReminderTime.OnReminderTimeCallback, DFProfile.OnProfileCallback{

	private final static String TAG = "FProfile";
	
	/**
	 * Cached host activity; dialogs are shown on it and it is passed to the reminder scheduling
	 * helpers.
	 */
	private ActivityMain mActivity;
	private MySharedPreference mPref;
	
	private View mRootView;
	private TextView mTextBmi;
	private TextView mTextBmr;
	private TextView mTextReminder;
	private CheckBox mSwitchReminder;
	
	private final String GPLAY_URL = "https://play.google.com/store/apps/details?id=com.example.app";
	private final String MI_URL = "http://app.mi.com/detail/00000";
	private final String GARMEVEL_URL = "https://play.google.com/store/apps/developer?id=Example+Studio";
	private final String GARMEVEL_MI_URL = "http://m.app.mi.com/?word=Example#page=search";
	private final String FACEBOOK_URL = "https://www.facebook.com/ExampleStudio";
	
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
		
		// The cast assumes the host is ActivityMain; any other host throws ClassCastException
		// here.
		mActivity = (ActivityMain)getActivity();
		
		mPref = MySharedPreference.getInstance(mActivity);
		
        // Inflated with attachToRoot false because the fragment framework adds the returned view
        // to the container itself.
        mRootView = inflater.inflate(R.layout.fragment_profile, container, false);
        
		initView();
        
        return mRootView;
	}
	
	/**
	 * Does nothing until onCreateView has inflated mRootView, so an earlier call has no effect.
	 */
	public void initView(){
		if(mRootView != null){
			mRootView.findViewById(R.id.layout_profile).setOnClickListener(this);
			mRootView.findViewById(R.id.layout_reminder_switch).setOnClickListener(this);
			mRootView.findViewById(R.id.layout_reminder).setOnClickListener(this);
			mRootView.findViewById(R.id.layout_other_app).setOnClickListener(this);
			mRootView.findViewById(R.id.layout_rate_us).setOnClickListener(this);
			mRootView.findViewById(R.id.layout_like_us).setOnClickListener(this);
			
			mSwitchReminder = (CheckBox)mRootView.findViewById(R.id.switch_reminder);
			// The stored state is applied before the listener is attached, so restoring it does
			// not schedule or cancel a reminder.
			mSwitchReminder.setChecked(mPref.getEnableReminder());
			mSwitchReminder.setOnCheckedChangeListener(mCheckedListener);
			
			mTextBmi = (TextView) mRootView.findViewById(R.id.text_bmi);
			mTextBmr = (TextView) mRootView.findViewById(R.id.text_bmr);
			mTextReminder = (TextView) mRootView.findViewById(R.id.text_reminder);
			// Labels are filled only after all three TextViews are found, since the update helpers
			// write to them directly.
			updateBMI(mPref.getBMI());
			updateBMR(mPref.getBMR());
			updateReminderTime();
		}
	}
	
	public void hideView(){
		
	}
	
	/**
	 * An empty string means no value has been calculated yet and is shown as a dash; any other
	 * string is shown as given.
	 */
	private void updateBMI(String bmi){		
		if(bmi.equals(""))
			mTextBmi.setText("--");
		else
			mTextBmi.setText(bmi);
	}
	
	private void updateBMR(String bmr){
		if(bmr.equals(""))
			mTextBmr.setText("--");
		else
			mTextBmr.setText(bmr);
	}
	
	private void updateReminderTime(){
		// Reminder time is stored as minutes since midnight, NONE when unset
		int time = mPref.getReminderTime();
		// NONE means no reminder has been chosen, so a placeholder is shown instead of a time.
		if(time == MySharedPreference.NONE)
			mTextReminder.setText("--");
		else{
			// Splits minutes since midnight into hour and minute, e.g. 450 gives hour 7 and minute
			// 30, formatted below as 07:30 with the AM/PM marker of the default locale.
			int hourOfDay = time / 60;
			int minute = time % 60;
			// Only the time fields matter; the date stays today's and the hh:mm a pattern, a
			// 12-hour clock, does not show it.
			Calendar cal = Calendar.getInstance(Locale.getDefault());
			cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
			cal.set(Calendar.MINUTE, minute);
			cal.set(Calendar.SECOND, 0);
			Date dateRepresentation = new Date(cal.getTimeInMillis());
			SimpleDateFormat Dateformat = new SimpleDateFormat("hh:mm a", Locale.getDefault());
			mTextReminder.setText(Dateformat.format(dateRepresentation));
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.layout_profile:
			// The profile dialog reports new BMI and BMR strings back through onBmiUpdated and
			// onBmrUpdated.
			DFProfile dlg = new DFProfile();
			dlg.setOnProfileCallback(this);
			dlg.showHelper(mActivity);
			break;
			
		// Tapping anywhere on the row inverts the checkbox, stores the new state and schedules or
		// cancels the reminder to match.
		case R.id.layout_reminder_switch:
			boolean checked;
			if(mSwitchReminder.isChecked())
				checked = false;
			else
				checked = true;
			mSwitchReminder.setChecked(checked);
			mPref.setEnableReminder(checked);			
			if(checked)
				ActivityMain.setReminder(mActivity);
			else
				ActivityMain.cancelReminder(mActivity);
			
			break;
			
		case R.id.layout_reminder:
			// The time dialog passes no value back; onReminderTimeUpdated rereads the time from
			// preferences.
			DFReminderTime dlgReminder = new DFReminderTime();
			dlgReminder.setOnReminderTimeCallback(this);
			dlgReminder.showHelper(mActivity);
			break;
			
		case R.id.layout_other_app:
			// Each link row opens its URL with an ACTION_VIEW intent, so whichever app handles web
			// links shows it.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(GARMEVEL_URL));
			startActivity(intent);
			break;
			
		case R.id.layout_rate_us:
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(GPLAY_URL));
			startActivity(intent);			
			break;
			
		case R.id.layout_like_us:
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(FACEBOOK_URL));
			startActivity(intent);
			break;	
			
		default:
			break;
		}
	}
	
    /**
     * Handles taps on the checkbox itself, keeping the stored flag and the scheduled reminder in
     * line with its state.
     */
    private CompoundButton.OnCheckedChangeListener mCheckedListener = new CompoundButton.OnCheckedChangeListener() {
    	@Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			mPref.setEnableReminder(isChecked);			
			if(isChecked)
				ActivityMain.setReminder(mActivity);
			else
				ActivityMain.cancelReminder(mActivity);
        }
    };

	@Override
	public void onReminderTimeUpdated() {
		updateReminderTime();		
	}

	@Override
	public void onBmiUpdated(String strBMI) {
		updateBMI(strBMI);
	}

	@Override
	public void onBmrUpdated(String strBMR) {
		updateBMR(strBMR);		
	}
	
	
}
