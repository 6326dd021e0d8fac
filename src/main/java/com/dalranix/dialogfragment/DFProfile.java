/*
 * Edits the user profile (name, gender, age, height, weight) in a dialog. The fields are loaded
 * from MySharedPreference when the view is created. On OK the fields are parsed, BMI and BMR are
 * derived, each result is pushed to the optional callback, and everything is saved back to the
 * preference. The gender comes from the radio group listener rather than from the text fields.
 * Hiding the soft keyboard on pause keeps it from staying up after the dialog goes away.
 */
package com.dalranix.dialogfragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.garmevel.workouttempo.free.ActivityMain;
import com.garmevel.workouttempo.free.MySharedPreference;
import com.garmevel.workouttempo.free.R;
import com.dalranix.util.UtilLog;

public class DFProfile extends DFBase implements View.OnClickListener{
	private static final String TAG = "DFProfile";
	
	private MySharedPreference mPref;
	private OnProfileCallback mListener;
	private View mRootView;
	private EditText mEditName;
	private EditText mEditAge;
	private EditText mEditHeight;
	private EditText mEditWeight;
	private RadioGroup mRadioGender;
	
	private String mName;
	/**
	 * 0 for male, 1 for female; it picks the BMR formula.
	 */
	private int mGender;
	private int mAge;
	private int mHeight;
	private int mWeight;
	private String mBMI;
	private String mBMR;
	
	/**
	 * Gets the formatted BMI and BMR strings each time OK saves the profile.
	 */
	public interface OnProfileCallback {
		public void onBmiUpdated(String bmi);
		public void onBmrUpdated(String bmr);
	}
	
	public void setOnProfileCallback(OnProfileCallback listener) {
		mListener = listener;
	}
	
	@Override
	DLGID getDialogId() {
		// Reports the same CUSTOMIZED id as the other custom dialogs, so the activity cannot tell
		// them apart by id.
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
		String age = mEditAge.getText().toString();
		String h   = mEditHeight.getText().toString();
		String w   = mEditWeight.getText().toString();
		mName      = mEditName.getText().toString();
		// Parsing stops at the first empty or non-numeric field, which keeps its stored value, as
		// do the fields after it.
		try {
			mAge       = Integer.parseInt(age);
			mHeight    = Integer.parseInt(h);
			mWeight    = Integer.parseInt(w);
		} catch (NumberFormatException e) {
			// Keep the previous values when a field is empty or not a number
		}
		
		// Both use the freshly parsed numbers, or the kept ones, and must run before saveProfile,
		// which stores the mBMI and mBMR they set.
		getBMI();
		getBMR();
		
		mPref.saveProfile(mActivity, mName, mGender, mAge, mHeight, mWeight, mBMI, mBMR);
	}

	@Override
	public void updateView() {
	}
	
	@Override
	public void onPause() {
		super.onPause();
		UtilLog.d(TAG, "onPause");
		// Uses the activity's current focus, because the keyboard belongs to whichever view is
		// editing.
		hideKeyBoard();
	}
	
	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
		mActivity = (ActivityMain) getActivity();
		mPref = MySharedPreference.getInstance(mActivity);
		
		// Not attached to the container here; the fragment adds the returned view itself.
		mRootView = inflater.inflate(R.layout.df_profile, container, false);
		initView();
		
		return mRootView;
	}
	
	public void initView() {
		if ( mRootView != null ) {
			mName   = mPref.getName();
			mGender = mPref.getGender();
			mAge    = mPref.getAge();
			mHeight = mPref.getHeight();
			mWeight = mPref.getWeight();
			
			UtilLog.d(TAG, "name = " + mName + ", mGender = " + mGender + ", h = " + mHeight + ", w = " + mWeight);
			
			mEditName  = (EditText) mRootView.findViewById(R.id.edit_name);
			// An empty stored name leaves the field blank so the layout's hint shows.
			if ( !mName.equals("") ) {
				mEditName.setText(mName);
			}
			mEditAge   = (EditText) mRootView.findViewById(R.id.edit_age);
			mEditAge.setText(String.valueOf(mAge));
			mEditHeight = (EditText) mRootView.findViewById(R.id.edit_cm);
			mEditHeight.setText(String.valueOf(mHeight));
			mEditWeight = (EditText) mRootView.findViewById(R.id.edit_kg);
			mEditWeight.setText(String.valueOf(mWeight));
			
			
			mRadioGender = (RadioGroup) mRootView.findViewById(R.id.radio_gender);
			// The listener is registered before the initial check, so the check goes through it as
			// well.
			mRadioGender.setOnCheckedChangeListener(mOnCheckedListener);
			// 0 = male, 1 = female
			if ( mGender == 0 ) {
				mRadioGender.check(R.id.btn_male);
			} else {
				mRadioGender.check(R.id.btn_female);
			}
			
			
			setupButtons(mRootView);
		}
	}
	
	RadioGroup.OnCheckedChangeListener mOnCheckedListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch(checkedId) {
				case R.id.btn_male:
					mGender = 0;
					break;
					
				case R.id.btn_female:
					mGender = 1;
					break;
					
				default:
					break;
			}
			
			UtilLog.d(TAG, "checkedId = " + checkedId);
		}
	};
	
	private void hideKeyBoard() {
		InputMethodManager inputManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);

        // get current focus
        View v = mActivity.getCurrentFocus();

            if (v != null) {
                // hide virtual keyboard
                inputManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
	}
	
	private void getBMI() {
		// Height in cm is turned into metres: 175 cm and 70 kg give 1.75, 70 / 3.0625 = 22.857,
		// stored as "22.86" in the default locale's format.
		float h   = mHeight /100f;
		float bmi = mWeight / (h * h);
		mBMI      = String.format("%.02f", bmi);
		UtilLog.d(TAG, "getBMI = " + bmi);
		if ( mListener != null ) {
			mListener.onBmiUpdated(mBMI);
		}
	}
	
	private void getBMR() {
		float bmr;
		// Example for a male at 70 kg, 175 cm and age 30: 66 + 959 + 875 - 204 = 1696, stored as
		// "1696.00".
		if ( mGender == 0 ) {
			// BMR=66.0 + 13.7*W + 5*H - 6.8*A
			bmr = (float) (66.0 + 13.7*mWeight + 5*mHeight - 6.8*mAge);
		} else {
			// BMR=655.0 + 9.6*W + 1.7*H - 4.7*A
			bmr = (float) (655.0 + 9.6*mWeight + 1.7*mHeight - 4.7*mAge);
		}
		mBMR      = String.format("%.02f", bmr);
		UtilLog.d(TAG, "getBMR = " + bmr);
		if ( mListener != null ) {
			mListener.onBmrUpdated(mBMR);
		}
	}

	@Override
	public void onClick(View v) {
		switch ( v.getId() ) {
	
		}
	}
}
