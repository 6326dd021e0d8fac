/*
 * Stores the user's profile, workout tempo settings, calorie figure and reminder choice in one
 * private SharedPreferences file, shared through a single process-wide instance. The constructor
 * reads every key once into fields and applies defaults for missing ones; the getters return those
 * cached fields. Each setter or save method updates its fields and then commits the matching keys
 * through one shared Editor. The first-finish flag is the one value not cached: it is read from
 * the file on each call and written by setFirstFinish.
 */
package com.garmevel.workouttempo.free;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalranix.util.UtilLog;

public class MySharedPreference {
	private final String TAG = "MySharedPreference";
	public static final String WORKOUT_PREF = "com.sampledev.workout.PREFERENCE_KEY";
	public static final String KEY_NAME = "my_name";
	public static final String KEY_AGE = "my_age";
	public static final String KEY_HEIGHT = "my_height";
	public static final String KEY_WEIGHT = "my_weight";
	public static final String KEY_GENDER = "my_gender";
	public static final String KEY_BMI = "my_bmi";
	public static final String KEY_BMR = "my_bmr";
	public static final String KEY_CALORIES = "workout_calories";
	public static final String KEY_REPS = "workout_reps";
	public static final String KEY_SETS = "workout_sets";
	public static final String KEY_REST_PERIODS = "rest_periods";
	public static final String KEY_TEMPO_TYPE = "workout_tempo";
	public static final String KEY_START_BUFFER = "workout_start_buffer";
	public static final String KEY_AUTO_MODE = "workout_auto";
	public static final String KEY_FIRST_FINISH = "first_finish";
	public static final String KEY_REMINDER_ON = "reminder_on";
	public static final String KEY_REMINDER_TIME = "reminder_time";
	/**
	 * Marks a reminder time that was never set; other values are minutes since midnight, as split
	 * by ActivityMain.setReminder, e.g. 1290 for 21:30.
	 */
	public static final int NONE = -1;
	private static MySharedPreference mMyRef = null;

	/**
	 * These initial values are replaced by init in the constructor, so the defaults that take
	 * effect are the ones given there, e.g. age 21 rather than 0.
	 */
	private String mName = "";
	private int mAge = 0;
	private int mHeight = 0;
	private int mWeight = 0;
	private int mGender = 0;
	private String mBMI = "";
	private String mBMR = "";
	private int mCalories = 0;
	private int mReps = 0;
	private int mSets = 0;
	private int mRestPeriods = 0;
	private int mTempoType = 2;
	private boolean mEnableBuffer = true;	//start buffer
	private boolean mAutoMode = false;
	private boolean mEnableReminder = false;
	private int mReminderTime = NONE;
	
	private SharedPreferences mSharedPref;
	private SharedPreferences.Editor mEditor;
	
	/**
	 * Synchronized so that two first calls cannot build two instances; only the first caller's
	 * context is used, and later ones are ignored.
	 */
	public static synchronized MySharedPreference getInstance(Context context){
		if(mMyRef == null){
			mMyRef = new MySharedPreference(context);
		}
		return mMyRef;
	}

	private MySharedPreference(Context context){
		mSharedPref = context.getSharedPreferences(WORKOUT_PREF,
				Context.MODE_PRIVATE);
		// One Editor is kept and reused, and every commit writes whatever puts it holds.
		mEditor = mSharedPref.edit();
		init();
	}
	
	private void init(){
		mName = mSharedPref.getString(KEY_NAME, "");
		// The getters return these defaults (21, 170 and 60) until saveProfile stores real values.
		mAge = mSharedPref.getInt(KEY_AGE, 21);
		mHeight = mSharedPref.getInt(KEY_HEIGHT, 170);
		mWeight = mSharedPref.getInt(KEY_WEIGHT, 60);
		mGender = mSharedPref.getInt(KEY_GENDER, 0);
		mBMI = mSharedPref.getString(KEY_BMI, "");
		mBMR = mSharedPref.getString(KEY_BMR, "");
		mCalories = mSharedPref.getInt(KEY_CALORIES, 0);
		mReps = mSharedPref.getInt(KEY_REPS, 0);
		mSets = mSharedPref.getInt(KEY_SETS, 0);
		mRestPeriods = mSharedPref.getInt(KEY_REST_PERIODS, 0);
		mTempoType = mSharedPref.getInt(KEY_TEMPO_TYPE, 2);
		mEnableBuffer = mSharedPref.getBoolean(KEY_START_BUFFER, true);
		mAutoMode = mSharedPref.getBoolean(KEY_AUTO_MODE, false);
		mEnableReminder = mSharedPref.getBoolean(KEY_REMINDER_ON, false);
		// NONE means no reminder time has been chosen.
		mReminderTime = mSharedPref.getInt(KEY_REMINDER_TIME, NONE);
		
		UtilLog.d(TAG, "mEnableReminder:"+mEnableReminder+", mReminderTime:"+mReminderTime);
	}
	
	public boolean isFirstFinish(){
		// Read from the file on each call rather than cached; it is false on a fresh install, so
		// the logo shows.
		return mSharedPref.getBoolean(KEY_FIRST_FINISH, false);
	}
	
	public void setFirstFinish(){
		mEditor.putBoolean(KEY_FIRST_FINISH, true);
		mEditor.commit();
	}
	
	/**
	 * Updates the cached fields and the seven profile keys together, then commits them in one
	 * write.
	 */
	public void saveProfile(Context context,
			String name, int gender, int age, int height, int weight, String bmi, String bmr){
		mName = name;
		mAge = age;
		mHeight = height;
		mWeight = weight;
		mGender = gender;
		mBMI = bmi;
		mBMR = bmr;
		
		mEditor.putString(KEY_NAME, name);
		mEditor.putInt(KEY_GENDER, gender);
		mEditor.putInt(KEY_AGE, age);
		mEditor.putInt(KEY_HEIGHT, height);
		mEditor.putInt(KEY_WEIGHT, weight);
		mEditor.putString(KEY_BMI, bmi);
		mEditor.putString(KEY_BMR, bmr);
		
		mEditor.commit();
	}
	
	public void saveWorkoutTempo(Context context,
			int reps, int sets, int restPeriods, 
			int tempo, boolean bufferStart, boolean autoMode){
		mReps = reps;
		mSets = sets;
		mRestPeriods = restPeriods;
		mTempoType = tempo;
		mEnableBuffer = bufferStart;
		mAutoMode = autoMode;
		
		mEditor.putInt(KEY_REPS, reps);
		mEditor.putInt(KEY_SETS, sets);
		mEditor.putInt(KEY_REST_PERIODS, restPeriods);
		mEditor.putInt(KEY_TEMPO_TYPE, tempo);
		mEditor.putBoolean(KEY_START_BUFFER, bufferStart);
		mEditor.putBoolean(KEY_AUTO_MODE, autoMode);
		UtilLog.d(TAG, "saveWorkoutTempo - tempo = "+tempo);
		// commit writes synchronously before it returns.
		mEditor.commit();
	}
	
	public void setTempoType(int tempo){
		mTempoType = tempo;
		mEditor.putInt(KEY_TEMPO_TYPE, tempo);
		mEditor.commit();
	}
	
	public void setCalories(int calories){
		mCalories = calories;
		mEditor.putInt(KEY_CALORIES, calories);
		mEditor.commit();
	}
	
	/**
	 * Only stores the flag; the alarm itself is set or cancelled by ActivityMain.setReminder and
	 * cancelReminder, which read these values.
	 */
	public void setEnableReminder(boolean enable){
		UtilLog.d(TAG, "setEnableReminder - enable = "+enable);
		mEnableReminder = enable;
		mEditor.putBoolean(KEY_REMINDER_ON, enable);
		mEditor.commit();
	}
	
	public void setReminderTime(int time){
		mReminderTime = time;
		mEditor.putInt(KEY_REMINDER_TIME, time);
		mEditor.commit();
	}

	public String getName() {
		return mName;
	}

	public int getGender() {
		return mGender;
	}

	public int getAge() {
		return mAge;
	}

	public int getHeight() {
		return mHeight;
	}

	public int getWeight() {
		return mWeight;
	}

	public String getBMI() {
		return mBMI;
	}

	public String getBMR() {
		return mBMR;
	}
	
	public int getCalories() {
		return mCalories;
	}

	public int getReps() {
		return mReps;
	}

	public int getSets() {
		return mSets;
	}

	public int getRestPeriods() {
		return mRestPeriods;
	}

	public int getTempoTypeIndex() {
		return mTempoType;
	}
	
	public boolean getEnableBuffer() {
		return mEnableBuffer;
	}
	
	public boolean getAutoMode() {
		return mAutoMode;
	}
	
	public boolean getEnableReminder(){
		// Logs the stored flag but returns the cached field; the two agree because
		// setEnableReminder writes both.
		UtilLog.d(TAG, "getEnableReminder - enable = "+mSharedPref.getBoolean(KEY_REMINDER_ON, false));
		return mEnableReminder;
	}
	
	public int getReminderTime(){
		return mReminderTime;
	}

}
