/*
 * Provides the shared base for the app's dialog fragments: a borderless dialog that stays open
 * when touched outside, with OK and cancel handling, and notifications back to ActivityMain.
 * Subclasses set mActivity in onCreateView, call setupButtons on their inflated view, and fill in
 * the id, theme and data hooks. OK runs checkData, then saveData, then dialogSaving, then
 * dismisses. Cancel only dismisses. Destruction reports dialogClosing, so the activity hears of
 * every close that happens after mActivity was set.
 */
package com.dalranix.dialogfragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.garmevel.workouttempo.free.ActivityMain;
import com.garmevel.workouttempo.free.R;

// one single activity to provide all the listeners
public abstract class DFBase extends DialogFragment {
	
	/**
	 * Set by each subclass in onCreateView; while it is null, neither dialogSaving nor
	 * dialogClosing is sent.
	 */
	protected ActivityMain mActivity;
	
	public enum DLGID {
		UNKNOWN, 
		MESSAGE_YN, 
		MESSAGE_OK,
		CUSTOMIZED,
		PROFILE,
	};
	
	Button mBtnOK;
	Button mBtnCancel;
	ImageButton mBtnCancelImg;
	
	@Override
	public Dialog onCreateDialog (Bundle savedInstanceState) {
		// The style has to be set before super.onCreateDialog builds the dialog, or the title bar
		// and theme are not applied.
		setStyle(STYLE_NO_TITLE, getDialogTheme());
        
        // get the dialog
		Dialog dlg = super.onCreateDialog(savedInstanceState);
        // keep the dialog open when touching outside of it
        dlg.setCanceledOnTouchOutside(false);
        
        return dlg;
    }
	
	@Override
	public void onDestroy() {
		// A dialog destroyed before onCreateView ran has no activity to notify.
		if ( mActivity != null ) {
			mActivity.dialogClosing(getDialogId());
		}
		super.onDestroy();
	}
	
	///////////////////////////////////////////////////////////////////////////
	//////////////// Implied Functions ////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////
	abstract DLGID getDialogId ();
	/**
	 * Style resource passed to setStyle when the dialog is created.
	 */
	abstract int   getDialogTheme();
	abstract void  readData();
	abstract void  saveData();
	public abstract void updateView();
	
	/**
	 * Validation hook for OK; when it returns false, the dialog stays open and nothing is saved or
	 * reported.
	 */
	boolean checkData() {
		return true;
	}
	///////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////
	
	View.OnClickListener mOKClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Data is saved before the activity is told, so dialogSaving can already read the
			// stored values.
			if ( checkData() ) {		
				saveData(); // keep data
				if ( mActivity != null ) {
					mActivity.dialogSaving(getDialogId());
				}
				getDialog().dismiss(); // close dialog
			}
		}
	};
	
	View.OnClickListener mCancelClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// give up the data
			getDialog().dismiss();
		}
	};
	
	/**
	 * Each button id is optional in a layout; missing ones stay null and get no listener. Both
	 * cancel buttons share one listener.
	 */
	void setupButtons(View view) {
		mBtnOK     = (Button)view.findViewById(R.id.btnOK);
		mBtnCancel = (Button)view.findViewById(R.id.btnCancel);
		mBtnCancelImg = (ImageButton)view.findViewById(R.id.btnCancelImg);
		if ( mBtnOK != null ) {
			mBtnOK.setOnClickListener(mOKClickListener);
		}
		if ( mBtnCancel != null ) {
			mBtnCancel.setOnClickListener(mCancelClickListener);
		}
		if ( mBtnCancelImg != null ) {
			mBtnCancelImg.setOnClickListener(mCancelClickListener);
		}
	}
	
	// for openning the dialog only
	public void showHelper(FragmentActivity fa) {
		// UNKNOWN dialogs are never shown; otherwise the enum name, for example "MESSAGE_OK",
		// becomes the fragment tag.
		DLGID dlgID = getDialogId();
		if ( dlgID == DLGID.UNKNOWN ) {
			return;
		}
		
		ActivityMain ma = (ActivityMain)fa;
		if ( ma == null) {
			return;
		}
		
		show(ma.getSupportFragmentManager(), dlgID.toString());
	}
}
