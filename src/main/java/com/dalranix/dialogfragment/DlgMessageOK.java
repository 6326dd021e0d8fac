/*
 * Shows a one-button message dialog whose title and description lines are filled in before
 * showing. Callers must call initDesString, then addDesString once or more, then showHelper. If a
 * workout fragment was set, pressing OK completes it through saveData. One line is shown as it is;
 * several become a numbered list.
 */
package com.dalranix.dialogfragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmevel.workouttempo.free.ActivityMain;
import com.garmevel.workouttempo.free.R;
import com.dalranix.fragment.FWorkout;

import java.util.ArrayList;
import java.util.List;

public class DlgMessageOK extends DFBase {

	@Override
	DLGID getDialogId() {
		return DLGID.MESSAGE_OK;
	}

	@Override
	int getDialogTheme() {
		return R.style.MXWThemeDialog;
	}

	@Override
	void readData() {
	}

	@Override
	void saveData() {
		// when OK is pressed, complete the workout
		if ( mFWorkout != null ) {
			// Runs only on OK, since cancel dismisses without saveData.
			mFWorkout.complete();
		}
	}

	@Override
	public void updateView() {
	}

	private FWorkout mFWorkout = null;
	private String mTitle = null;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mActivity = (ActivityMain) getActivity();
		View view = inflater.inflate(R.layout.dlg_message_ok, container);
		mTextTitle = (TextView) view.findViewById(R.id.ynTitle);
		mTextDes   = (TextView) view.findViewById(R.id.ynDescription);
		
		setupButtons(view);
		
		if ( mTitle == null ) {
			// When no title was given, the app name is shown.
			mTextTitle.setText(getResources().getString(R.string.app_name));
		} else {
			mTextTitle.setText(mTitle);
		}
		
		if ( mListDes != null && mListDes.size() > 0 ) {
			if ( mListDes.size() == 1 ) {
				mTextDes.setText(mListDes.get(0));
			} else {
				// Example: entries "a" and "b" become "1. a\n2. b\n".
				String strDes = "";
				int i = 0;
				for ( String string : mListDes) {
					strDes += Integer.toString(++i);
					strDes += ". ";
					strDes += string;
					strDes += "\n";
				}
				mTextDes.setText(strDes);
			}
		} else {
			Log.e("RYAN", "[RYAN] DlgMessageOK.onCreateView, what string do you want to show?");
		}
		
		return view;
	}
	
	private List<String> mListDes;
	private TextView mTextDes;
	private TextView mTextTitle;
	
	/**
	 * Must come first; without it the addDesString calls only log and drop their text.
	 */
	public void initDesString() {
		mListDes = new ArrayList<String>();
	}
	
	public void addDesString(String description) {
		if ( mListDes == null ) {
			Log.e("RYAN", "[RYAN] DlgMessageOK.addDesString, the list is null");
		} else {
			mListDes.add(description);
		}
	}
	
	public void addDesString(String title, String description) {
		// Each call replaces the title, so the last one wins.
		mTitle = title;
		if ( mListDes == null ) {
			Log.e("RYAN", "[RYAN] DlgMessageOK.addDesString, the list is null");
		} else {
			mListDes.add(description);
		}
	}
	
	public void setFWorkout(FWorkout fragment) {
		mFWorkout = fragment;
	}
}
