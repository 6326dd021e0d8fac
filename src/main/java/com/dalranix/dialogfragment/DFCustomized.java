/*
 * Shows the df_customized layout as a dialog whose data hooks do nothing, so OK only reports the
 * CUSTOMIZED id to the activity and closes, and cancel just closes.
 */
package com.dalranix.dialogfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garmevel.workouttempo.free.ActivityMain;
import com.garmevel.workouttempo.free.R;

public class DFCustomized extends DFBase {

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
	}

	@Override
	public void updateView() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mActivity = (ActivityMain) getActivity();
		// The view is inflated with the container passed in, and setupButtons wires whichever OK
		// and cancel buttons the layout holds.
		View view = inflater.inflate(R.layout.df_customized, container);

		setupButtons(view);
		
		return view;
	}
}
