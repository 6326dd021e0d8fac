/*
 * Runs the main screen: a three-page ViewPager driven by tab buttons, ads whose network is chosen
 * by the locale's country, and a logo fade that plays until one run of it completes. onCreate
 * builds the pager, loads the shared preferences, wires the tabs and then sets up ads, which may
 * start the logo. Tab clicks move the pager, and the page listener hides the old fragment view,
 * initialises the new one and highlights its tab. The static methods form the reminder chain:
 * setReminder sets a one-time wake-up alarm whose broadcast reaches ReminderReceiver, which posts
 * the notification and calls setReminder again for the next day.
 */
package com.garmevel.workouttempo.free;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.crashlytics.android.Crashlytics;
import com.dalranix.ad.AdMobController;
import com.dalranix.ad.VponCNController;
import com.dalranix.ad.VponTWController;
import com.dalranix.dialogfragment.DFBase;
import com.dalranix.util.UtilLog;

import java.util.Calendar;
import java.util.Locale;

public class ActivityMain extends FragmentActivity implements
View.OnClickListener {
	/**
	 * Tab names, read by MyFragmentPagerAdapter as page titles in this order.
	 */
	public static final String TAB_WORKOUT = "WORKOUT";
	public static final String TAB_TEMPO = "TEMPO";
	public static final String TAB_PROFILE = "PROFILE";
	/**
	 * Used both as the alarm PendingIntent request code and as the notification id, so
	 * cancelReminder can rebuild the alarm's PendingIntent and a new reminder notification
	 * replaces an earlier one.
	 */
	private static final int CODE_REMINDER = 1000;
	
	private static final String TAG = "ActivityMain";
	
	private View mTabWorkout;
	private View mTabTempo;
	private View mTabProfile;
	private View mViewLogo;
	private ImageView mImageLogo;
	private MySharedPreference mPref = null;
	private MyFragmentPagerAdapter mFragmentAdapter;
	private ViewPager mViewPager;
	/**
	 * Index of the page last selected; it starts at 0, the pager's first page, and tells the page
	 * listener which fragment view to hide.
	 */
	private int mPosition;
	private AdMobController mAdController;
	private VponCNController mVponCNController;
	private VponTWController mVponTWController;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Crashlytics.start(this);
		setContentView(R.layout.activity_main);

		// The pager is built before the preferences are loaded. The tab views and the ad
		// controller depend on mPref, so initAdmob must run after getInstance.
		initPager();
		mPref = MySharedPreference.getInstance(this);

		mTabWorkout = findViewById(R.id.tab_workout);
		mTabWorkout.setOnClickListener(this);
		mTabTempo = findViewById(R.id.tab_tempo);
		mTabTempo.setOnClickListener(this);
		mTabProfile = findViewById(R.id.tab_profile);
		mTabProfile.setOnClickListener(this);

		initAdmob();
	}
	
	private void initAdmob() {
		// Made in every locale because the Vpon failure callbacks and the lifecycle methods fall
		// back to it.
		mAdController = new AdMobController(this, mPref.getGender());
		// The locale's country chooses the ad network; AdMob only fills in when Vpon fails.
		String country = Locale.getDefault().getCountry();
		if (country.equals("CN")) {
			mVponCNController = new VponCNController(this, mPref.getGender());
			mVponCNController.initBanner();
			mVponCNController.initInterstitialAd();
		} else if (country.equals("TW")) {
			mVponTWController = new VponTWController(this, mPref.getGender());
			mVponTWController.initBanner();
			mVponTWController.initInterstitialAd();
		} else {
			mAdController.initAdView();
		}

		// The flag is only written when the logo animation ends, so the logo plays on each launch
		// until one run completes.
		boolean isFirstFinish = mPref.isFirstFinish();
		if (!isFirstFinish) {
			showLogo();
		}
	}
	
	/**
	 * Callback for a failed Vpon banner ad. The AdMob banner takes its place.
	 */
	public void onVponBannerAdFailed(){
		mAdController.initAdView();
	}
	
	public void onVponInterstitialAdFailed(){
		mAdController.initInterstitialAd();
	}
	
	@Override
	public void onResume() {
		if(mAdController!=null){
			mAdController.resume();
		}
		super.onResume();

		// Added here and cleared in onPause, so the screen stays on only while this activity is in
		// the foreground.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Override
	public void onPause() {
		if(mAdController!=null){
			mAdController.pause();
		}
		super.onPause();

		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Override
	public void onDestroy() {
		// Each controller that was created is destroyed; the Vpon controllers stay null in locales
		// that did not create them.
		if(mAdController!=null){
			mAdController.destroy();
		}
		if(mVponCNController!=null){
			mVponCNController.destroy();
		}
		if(mVponTWController!=null){
			mVponTWController.destroy();
		}
		super.onDestroy();
	}

	private void showLogo() {
		mViewLogo = findViewById(R.id.view_logo);
		mViewLogo.setVisibility(View.VISIBLE);
		mImageLogo = (ImageView) findViewById(R.id.logo_garmevel);

		// Timeline: the fade-in runs from 0 to 2000 ms and the fade-out from 1500 to 3500 ms, so
		// the two overlap for 500 ms and the listener fires at about 3500 ms; AnimationSet(false)
		// lets each keep its own interpolator.
		Animation fadeInAnimation = new AlphaAnimation(0, 1);
		fadeInAnimation.setInterpolator(new DecelerateInterpolator());
		fadeInAnimation.setDuration(2000);

		Animation fadeOutAnimation = new AlphaAnimation(1, 0);
		fadeOutAnimation.setInterpolator(new AccelerateInterpolator());
		fadeOutAnimation.setStartOffset(1500);
		fadeOutAnimation.setDuration(2000);

		AnimationSet animation = new AnimationSet(false);
		animation.addAnimation(fadeInAnimation);
		animation.addAnimation(fadeOutAnimation);
		animation.setAnimationListener(mAnimListener);
		mImageLogo.setAnimation(animation);
	}

	private Animation.AnimationListener mAnimListener = new Animation.AnimationListener() {

		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			mViewLogo.setVisibility(View.GONE);
			mPref.setFirstFinish();
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}
	};
	
	private void initPager(){
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		mViewPager.setPageMarginDrawable(R.color.black);
		mViewPager.setOnPageChangeListener(new ViewPagerListener());
		FragmentManager fm = getSupportFragmentManager();
		mFragmentAdapter = new MyFragmentPagerAdapter(fm);
		mViewPager.setAdapter(mFragmentAdapter);
	}

	@Override
	public void onClick(View v) {
		// Tab ids map to pages 0, 1 and 2 in the adapter's fragment order; an actual page change
		// fires onPageSelected, which moves the tab highlight.
		switch (v.getId()) {
		case R.id.tab_workout:
			mViewPager.setCurrentItem(0);
			break;
		case R.id.tab_tempo:
			mViewPager.setCurrentItem(1);
			break;
		case R.id.tab_profile:
			mViewPager.setCurrentItem(2);
			break;
		default:
			break;
		}
	}

	private void selectWorkout() {
		mTabWorkout.setBackgroundResource(R.color.greyE);
		mTabTempo.setBackground(null);
		mTabProfile.setBackground(null);
	}

	private void selectTempo() {
		mTabWorkout.setBackground(null);
		mTabTempo.setBackgroundResource(R.color.greyE);
		mTabProfile.setBackground(null);
	}

	private void selectProfile() {
		mTabWorkout.setBackground(null);
		mTabTempo.setBackground(null);
		mTabProfile.setBackgroundResource(R.color.greyE);
	}

	class ViewPagerListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// The old page is hidden only on a real change, but initView runs on every selection.
			// Example: tapping Profile while on page 0 calls hideView(0), sets mPosition to 2,
			// then calls initView(2) and selectProfile.
			if(mPosition!=position){
				mFragmentAdapter.hideView(mPosition);
				mPosition = position;
			}
			
			mFragmentAdapter.initView(position);
			switch (position) {
			case 0:
				selectWorkout();
				break;
			case 1:
				selectTempo();
				break;
			case 2:
				selectProfile();
				break;
			default:
				break;
			}
		}
	}
	
	public void dialogClosing(DFBase.DLGID dlgID) {
		UtilLog.v(TAG, "dialogClosing()   dlgID = " + dlgID.toString());
	}

	public void dialogSaving(DFBase.DLGID dlgID) {
		UtilLog.v(TAG, "dialogSaving()----dlgID = " + dlgID.toString());
	}
	
	/**
	 * Does nothing when reminders are disabled, which leaves any alarm already set in place. The
	 * stored time is in minutes since midnight, and the alarm goes to the next occurrence of that
	 * time after the current minute.
	 */
	public static void setReminder(Context context) {
		MySharedPreference pref = MySharedPreference.getInstance(context);
		boolean enable = pref.getEnableReminder();
		UtilLog.v(TAG, "setReminder()----enable = " + enable);

		if (enable) {
			int time = pref.getReminderTime(); // minute(24hr)
			UtilLog.v(TAG, "setReminder()----time = " + time);

			Calendar cal = Calendar.getInstance(Locale.getDefault());
			Calendar now = (Calendar) cal.clone();

			// Example: a time of 450 gives hourOfDay 7 and minute 30, which is 07:30. The unset
			// value NONE (-1) gives 0 and -1, which the lenient Calendar turns into 23:59 of the
			// day before; since -1 is at or before any current minute, a day is added and the
			// alarm lands at 23:59 today.
			int hourOfDay = time / 60;
			int minute = time % 60;

			int now_h = now.get(Calendar.HOUR_OF_DAY);
			int now_m = now.get(Calendar.MINUTE);
			
			cal.set(Calendar.HOUR_OF_DAY, hourOfDay); //24 hr
			cal.set(Calendar.MINUTE, minute);
			cal.set(Calendar.SECOND, 0);
			
			// reminder time already reached today: schedule for tomorrow
			if (hourOfDay * 60 + minute <= now_h * 60 + now_m) {
				// Example: at 08:00 (480), a 07:30 reminder (450) moves to 07:30 tomorrow, and so
				// does one set for exactly 07:30, while a 21:00 reminder stays today.
				cal.add(Calendar.DATE, 1);
			}

			UtilLog.d(TAG, "now = " + now.getTime());
			UtilLog.d(TAG, "reminder = " + cal.getTime());

			// cancelReminder builds the same component, extra and request code so that it matches
			// this PendingIntent.
			Intent intent = new Intent(context, ReminderReceiver.class);
			intent.putExtra("msg", ReminderReceiver.ACTION);

			PendingIntent pi = PendingIntent.getBroadcast(context, CODE_REMINDER,
					intent, PendingIntent.FLAG_ONE_SHOT);
			AlarmManager am = (AlarmManager) context .getSystemService(Context.ALARM_SERVICE);
			// Sets a single alarm; RTC_WAKEUP wakes the device, and the daily repeat comes from
			// ReminderReceiver calling setReminder after each firing.
			am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pi);
		}
	}

	/**
	 * Cancels the pending reminder alarm without changing the stored enable flag or time.
	 */
	public static void cancelReminder(Context context) {
		UtilLog.v(TAG, "cancelReminder() ++++++");
		Intent intent = new Intent(context, ReminderReceiver.class);
		intent.putExtra("msg", ReminderReceiver.ACTION);

		PendingIntent pi = PendingIntent.getBroadcast(context, CODE_REMINDER, intent,
				PendingIntent.FLAG_ONE_SHOT);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		am.cancel(pi);
	}
	
	
	/**
	 * Posts the reminder: the title fills the say_hi format with the saved name, a tap opens this
	 * activity in a new task, and auto-cancel removes the notification once it is tapped.
	 */
	public static void sendNotification(Context context) {
		MySharedPreference pref = MySharedPreference.getInstance(context);
		
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		Intent notifyIntent = new Intent();
		notifyIntent.setClassName(context,
				"com.garmevel.workouttempo.free.ActivityMain");
		notifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent appIntent = PendingIntent.getActivity(context, 0,
				notifyIntent, 0);
		String format = context.getResources().getString(R.string.say_hi);
		String title = String.format(format, pref.getName());
		String content = context.getResources().getString(R.string.time_to_workout);
		
		Notification notification = new Notification.Builder(context)
				.setContentTitle(title).setContentText(content)
				.setTicker(content).setContentIntent(appIntent)
				.setDefaults(Notification.DEFAULT_ALL)
				.setAutoCancel(true)
				.setSmallIcon(R.drawable.garmevel_app_logo).build();
		notificationManager.notify(CODE_REMINDER, notification);
	}
}
