/*
 * Shows a yes/no confirmation whose text and OK action depend on a DlgYN mode set before showing.
 * For YN_GIVE_UP, OK resets the attached workout fragment. mPressOK records that OK was taken, so
 * onDismiss can tell an OK close from a cancel close.
 */
package com.dalranix.dialogfragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmevel.workouttempo.free.ActivityMain;
import com.garmevel.workouttempo.free.R;
import com.dalranix.fragment.FWorkout;

public class DlgMessageYN extends DFBase {

	@Override
	DLGID getDialogId() {
		return DLGID.MESSAGE_YN;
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
		
		// Any mode other than YN_GIVE_UP only logs on OK.
		switch (mDlgType) {
			case YN_GIVE_UP:
				if ( mFWorkout != null ) {
					mFWorkout.reset();
				}
				
				break;
			default:
				Log.e("RYAN", "[RYAN] DlgMessage, saveData, not expected");
				break;
		}
		
		// Set here because the base OK listener dismisses right after saveData, so onDismiss sees
		// true.
		mPressOK = true;
	}

	@Override
	public void updateView() {
	}
	
	private TextView mTextTitle;
	private TextView mTextDes;
	private DlgYN mDlgType = DlgYN.UNKNOWN;
	
	public enum DlgYN {
		UNKNOWN, 
		YN_GIVE_UP, 
	}

	private FWorkout mFWorkout = null;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		
		mActivity = (ActivityMain) getActivity();
		View view = inflater.inflate(R.layout.dlg_message_yn, container);
		
		mTextTitle = (TextView) view.findViewById(R.id.ynTitle);
		mTextDes   = (TextView) view.findViewById(R.id.ynDescription);
		
		setupButtons(view);
		
		// Uses the mode from setDialogMode, which must be called before the dialog is shown.
		updateDialogMode(mDlgType);
		
		return view;
	}

	private Boolean mPressOK = false;
	@Override
	public void onDismiss(DialogInterface dialog) {
		// No mode does anything extra on a cancel close.
		if ( !mPressOK ) {
			switch ( mDlgType ) {
			case YN_GIVE_UP:
					break;
	
				default:
					break;
			}
		}
		// The base handling runs for every dismiss.
		super.onDismiss(dialog);
	}

	public void setDialogMode(DlgYN type) {
		mDlgType = type;
	}
	
	/**
	 * Needs the title and description views, so it only works after onCreateView.
	 */
	public void updateDialogMode(DlgYN type) {
	
		switch ( type ) {
			case YN_GIVE_UP:
				mTextTitle.setText(R.string.give_up);
				mTextDes.setText(R.string.want_to_give_up);
				break;
				
			default:
				Log.e("RYAN", "[RYAN] updateDialogMode, type undefine");
				break;
		}
	}
	
	public void setFWorkout(FWorkout fragment) {
		mFWorkout = fragment;
	}
}
