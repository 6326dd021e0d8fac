/*
 * Edits a workout's reps, sets, rest period, tempo type and two on/off options, starting from the
 * values in the shared preference object. initView copies the stored values into fields and views,
 * and the checkbox listener and the tempo dialog update those fields as the user changes them. The
 * typed numbers are read back and everything is written in one saveWorkoutTempo call only when
 * hideView runs, apart from the tempo index, which onSelected stores at once.
 */
package com.dalranix.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.garmevel.workouttempo.free.ActivityMain;
import com.garmevel.workouttempo.free.MySharedPreference;
import com.garmevel.workouttempo.free.R;
import com.dalranix.dialogfragment.DFTempo;
import com.dalranix.util.UtilLog;

public class FTempo extends Fragment implements View.OnClickListener, DFTempo.onSingleSelectListener{
	
	private final static String TAG = "FTempo";
	
	private ActivityMain mActivity;
	
	private MySharedPreference mPref;
	/**
	 * Display names for tempo types, indexed by mTempoIndex; loaded before initView, which reads
	 * it.
	 */
	private String[] mTempoStrArray;
	
	private View mRootView;
	private EditText mEditReps;
	private EditText mEditSets;
	private EditText mEditRest;
	private View mViewTempo;
	private TextView mTextTempo;
	private CheckBox mSwitchBuffer;
	private CheckBox mAutoSwitch;
	
	/**
	 * Working copies of the settings; saveTempo writes these, so they must stay in step with the
	 * views.
	 */
	private int mReps;
	private int mSets;
	private int mRestPeriods;
	private int mTempoIndex;
	private boolean mEnableBuffer;
	private boolean mAutoMode;
	
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
		
		mActivity = (ActivityMain)getActivity();
			
		mPref = MySharedPreference.getInstance(mActivity);
		mTempoStrArray = getResources().getStringArray(R.array.tempo_types);
		
        mRootView = inflater.inflate(R.layout.fragment_tempo, container, false);
        
        initView();
        
        return mRootView;
	}
	
	public void initView(){
		if(mRootView != null){
			mReps = mPref.getReps();
			mSets = mPref.getSets();
			mRestPeriods = mPref.getRestPeriods();
			mTempoIndex = mPref.getTempoTypeIndex();
			mEnableBuffer = mPref.getEnableBuffer();
			mAutoMode =  mPref.getAutoMode();
						
			mEditReps = (EditText) mRootView.findViewById(R.id.edit_reps);
			mEditReps.setText(String.valueOf(mReps));
			
			mEditSets = (EditText) mRootView.findViewById(R.id.edit_sets);
			mEditSets.setText(String.valueOf(mSets));
			
			mEditRest = (EditText) mRootView.findViewById(R.id.edit_rest);
			mEditRest.setText(String.valueOf(mRestPeriods));
			
			mViewTempo = mRootView.findViewById(R.id.tempo);
			mViewTempo.setOnClickListener(this);
			mTextTempo = (TextView) mRootView.findViewById(R.id.text_tempo);
			// mTempoIndex must lie within the tempo_types array or this throws
			// ArrayIndexOutOfBoundsException.
			mTextTempo.setText(mTempoStrArray[mTempoIndex]);
			
			mSwitchBuffer = (CheckBox)mRootView.findViewById(R.id.switch_buffer);
			// The listener is attached before setChecked, so restoring the state may run it, which
			// only copies the same value back into the field.
			mSwitchBuffer.setOnCheckedChangeListener(mCheckedListener);
			mSwitchBuffer.setChecked(mEnableBuffer);
			mRootView.findViewById(R.id.layout_buffer).setOnClickListener(this);
			
			mAutoSwitch = (CheckBox)mRootView.findViewById(R.id.switch_auto);
			mAutoSwitch.setOnCheckedChangeListener(mCheckedListener);
			mAutoSwitch.setChecked(mAutoMode);
			mRootView.findViewById(R.id.layout_auto).setOnClickListener(this);
		}
	}
	
	/**
	 * Hides the keyboard and then persists the edited numbers and flags; this is the only path in
	 * the fragment that saves them.
	 */
	public void hideView(){
		hideKeyBoard();
		saveTempo();
	}
	
	private void hideKeyBoard(){
		InputMethodManager inputManager =
			(InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		
		// With no focused view there is no window token to pass, so nothing is hidden.
		View v = mActivity.getCurrentFocus(); 
		if (v != null)
	        inputManager.hideSoftInputFromWindow(v.getWindowToken(),
	        		InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	@Override
	public void onPause() {
		// Pausing only hides the keyboard; edits are saved by hideView, not here.
		super.onPause();
		UtilLog.d(TAG, "onPause");
		hideKeyBoard();
	}
	
	private void saveTempo(){
		String reps = mEditReps.getText().toString();
		String sets = mEditSets.getText().toString();
		String rest = mEditRest.getText().toString();
		
		// The fields are parsed in order and the first bad one ends the block: with reps "12",
		// sets "" and rest "60", mReps becomes 12 while mSets and mRestPeriods keep their earlier
		// values.
		try {
			mReps = Integer.parseInt(reps);
			mSets = Integer.parseInt(sets);
			mRestPeriods = Integer.parseInt(rest);
		} catch (NumberFormatException e) {
			// Keep the previous values when a field is empty or not a number
		}
		
		// Also persists the buffer and auto flags, which the checkbox listener has kept current.
		mPref.saveWorkoutTempo(mActivity, mReps, mSets, mRestPeriods, mTempoIndex, mEnableBuffer, mAutoMode);
	}

	@Override
	public void onClick(View v) {
		
		boolean checked;
		
		switch(v.getId()){
		case R.id.tempo:
			DFTempo dlg = new DFTempo();
			dlg.setListener(this);
			dlg.setSelection(mTempoIndex);
			dlg.showHelper(mActivity);
			break;
		// Tapping the row inverts its checkbox; the change reaches the listener below, which
		// updates the field, and is stored only when saveTempo runs.
		case R.id.layout_buffer:
			if(mSwitchBuffer.isChecked())
				checked = false;
			else
				checked = true;
			mSwitchBuffer.setChecked(checked);
			break;
			
		case R.id.layout_auto:
			if(mAutoSwitch.isChecked())
				checked = false;
			else
				checked = true;
			mAutoSwitch.setChecked(checked);
			break;
			
		default:
			break;
		}	
	}
	
	
    private CompoundButton.OnCheckedChangeListener mCheckedListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// One listener serves both checkboxes, told apart by view id.
			switch(buttonView.getId()){
			case R.id.switch_buffer:
				mEnableBuffer = isChecked;
				break;
				
			case R.id.switch_auto:
				mAutoMode = isChecked;
				break;
				
			default:
				break;
			}
		}
	};

	@Override
	public void onSelected(int position) {
		// Unlike the other settings, the tempo choice is saved at once as well as being kept for
		// saveTempo.
		mTempoIndex = position;
		mTextTempo.setText(mTempoStrArray[mTempoIndex]);
		mPref.setTempoType(position);
	}

	
	public static interface OnCloseListDialogListener{
        void onDialogListSelection();
	}
}
