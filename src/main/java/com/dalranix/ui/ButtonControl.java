package com.dalranix.ui;

import android.view.View;

import com.garmevel.workouttempo.free.R;

/**
 * The start, rest, pause and give-up buttons of the workout screen. Each state enables only the
 * buttons that make sense in it; the start button is hidden while a set runs.
 */
public class ButtonControl implements View.OnClickListener {

	public interface OnClickedListener {
		void onStartClicked();
		void onRestClicked();
		void onPauseClicked();
		void onGiveUpClicked();
	}

	private View mBtnStart;
	private View mBtnRest;
	private View mBtnPause;
	private View mBtnGiveUp;
	private OnClickedListener mListener;

	public ButtonControl(View root) {
		mBtnStart = root.findViewById(R.id.btn_start);
		mBtnRest = root.findViewById(R.id.btn_rest);
		mBtnPause = root.findViewById(R.id.btn_pause);
		mBtnGiveUp = root.findViewById(R.id.btn_give_up);
		mBtnStart.setOnClickListener(this);
		mBtnRest.setOnClickListener(this);
		mBtnPause.setOnClickListener(this);
		mBtnGiveUp.setOnClickListener(this);
	}

	public void setOnClickedListener(OnClickedListener listener) {
		mListener = listener;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_start:
			mListener.onStartClicked();
			break;
		case R.id.btn_rest:
			mListener.onRestClicked();
			break;
		case R.id.btn_pause:
			mListener.onPauseClicked();
			break;
		case R.id.btn_give_up:
			mListener.onGiveUpClicked();
			break;
		default:
			break;
		}
	}

	private void setEnabled(boolean start, boolean rest, boolean pause, boolean giveUp) {
		mBtnStart.setEnabled(start);
		mBtnRest.setEnabled(rest);
		mBtnPause.setEnabled(pause);
		mBtnGiveUp.setEnabled(giveUp);
	}

	/**
	 * Nothing is running: only start.
	 */
	public void stateIdle() {
		setEnabled(true, false, false, false);
	}

	/**
	 * Paused in a set: start resumes, rest and give up stay open.
	 */
	public void statePause() {
		setEnabled(true, true, false, true);
	}

	/**
	 * Resting: start begins the next set early; pausing a rest is not offered.
	 */
	public void stateRest() {
		setEnabled(true, false, false, true);
	}

	public void enableAll() {
		setEnabled(true, true, true, true);
	}

	public void showWorkout() {
		mBtnStart.setVisibility(View.VISIBLE);
	}

	public void hideWorkout() {
		mBtnStart.setVisibility(View.GONE);
	}
}
