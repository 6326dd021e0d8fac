/*
 * Runs a timed workout of sets and reps in a fragment. Button callbacks and the player's
 * completion listener post messages to mHandler, which changes mState and updates the views on the
 * main thread. Each play of the tempo track counts one rep or rest step off mTimer. Finishing a
 * set takes one off mSetTimer and may start a rest or end the workout. A background thread adds
 * one second of duration per tick, and calories are worked out from that duration.
 */
package com.dalranix.fragment;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.garmevel.workouttempo.free.MySharedPreference;
import com.garmevel.workouttempo.free.MyTempo;
import com.garmevel.workouttempo.free.R;
import com.dalranix.dialogfragment.DlgMessageOK;
import com.dalranix.dialogfragment.DlgMessageYN;
import com.dalranix.ui.ButtonControl;
import com.dalranix.ui.InfoPanel;
import com.dalranix.util.UtilLog;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class FWorkout extends Fragment implements ButtonControl.OnClickedListener {

	private final String TAG = "FWorkout";

	/**
	 * Message codes handled by mHandler.
	 */
	private final int WORKOUT_START 	= 100;
	private final int WORKOUT_REST		= 101;
	private final int WORKOUT_PAUSE		= 102;
	private final int WORKOUT_RESET		= 103;
	private final int WORKOUT_COMPLETE	= 104;
	private final int WORKOUT_BUFFER	= 105;
	private final int UPDATE_DURATION	= 106;

	/**
	 * Values kept in mState; setState maps each one to a button layout.
	 */
	private final int STATE_IDLE		= 1000;
	private final int STATE_WORKOUT		= 1001;
	private final int STATE_PAUSE		= 1002;
	private final int STATE_REST		= 1003;

	private View mRootView;

	private MySharedPreference mPref;

	private TextView mTextTimer;
	private TextView mTextDuration;
	MediaPlayer mPlayer = null;

	private ButtonControl mControlPanel;
	private InfoPanel mInfoPanel;

	private boolean mAuto = false;
	private boolean mBuffer = false;
	private boolean mIsWorking = false;
	private Thread mTimerThread; // The duration thread of the current session

	private int mState = STATE_IDLE;

	/**
	 * Elapsed session time in milliseconds, raised by 1000 on each UPDATE_DURATION.
	 */
	private int mDuration = 0;

	/**
	 * Reps or rest steps still to go in the current phase; each completed play of the track takes
	 * one off.
	 */
	private int mTimer = 0;
	/**
	 * Countdown steps for the lead-in; onStartClicked resets it to 3 before each countdown.
	 */
	private int mBufferTime = 3; // 3 sec buffer time

	private int mSetTimer = 0; // The times of Sets
	private int mTempoType = MyTempo.NONE; // The type of music
	private int mWeight = 0; // Weight
	private float mCaloriesBase = 0;

	@Override
	public void onResume() {
		super.onResume();
		UtilLog.d(TAG, "onResume - tag = " + getTag());
	}

	@Override
	public void onStart() {
		super.onStart();
		UtilLog.d(TAG, "onStart");
	}

	@Override
	public void onPause() {
		super.onPause();
		UtilLog.d(TAG, "onPause");

		// If working state, application will pause automatically.
		if (mIsWorking && mState == STATE_WORKOUT) {
			mHandler.sendEmptyMessage(WORKOUT_PAUSE);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		UtilLog.d(TAG, "onStop");
		// Releases the player so no track keeps playing after the fragment stops.
		doStopPlayback();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		UtilLog.d(TAG, "onDestroy");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		UtilLog.d(TAG, "onCreateView - fragment = " + this);
		mPref = MySharedPreference.getInstance(getActivity());
		mRootView = inflater.inflate(R.layout.fragment_workout, container, false);
		initView();

		return mRootView;
	}

	/**
	 * Reloads every setting from preferences. Clearing mIsWorking ends the loop in TimerRunnable.
	 * The same index picks both the track and its calorie base, so those two values always match.
	 */
	private void initData() {
		mIsWorking = false;
		mTimer = 0;
		if (mPref == null) {
			mPref = MySharedPreference.getInstance(getActivity());
		}
		mAuto = mPref.getAutoMode();
		mBuffer = mPref.getEnableBuffer();
		mSetTimer = mPref.getSets();
		mWeight = mPref.getWeight();
		int index = mPref.getTempoTypeIndex();
		mTempoType = MyTempo.TEMPO_SONGS[index];
		mCaloriesBase = MyTempo.TEMPO_CALORIES_BASE[index];
	}

	public void initView() {

		// Views exist only after onCreateView, which is the caller that sets mRootView.
		if (mRootView != null) {
			initData();

			mControlPanel = new ButtonControl(mRootView);
			mControlPanel.setOnClickedListener(this);
			mInfoPanel = new InfoPanel(mRootView);

			mInfoPanel.setReps(mPref.getReps());
			mInfoPanel.setSets(mSetTimer);
			mInfoPanel.setCalories(0);

			mTextDuration = (TextView) mRootView.findViewById(R.id.text_duration);
			mTextDuration.setText("0:00:00");

			mTextTimer = (TextView)mRootView.findViewById(R.id.text_timer);
			mTextTimer.setText(String.valueOf(mTimer));

			setState(STATE_IDLE);
		}
	}

	public void hideView() {
		reset();
	}

	/**
	 * Built on the thread that creates the fragment. All state and view changes pass through here,
	 * so they run one at a time.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WORKOUT_START:
				UtilLog.d(TAG, "WORKOUT_START - tag = " + getTag());
				mTextTimer.setText(String.valueOf(mTimer));
				if (mTempoType != MyTempo.NONE) {
					doPlayback(mTempoType);
				}
				setState(STATE_WORKOUT);
				break;

			case WORKOUT_REST:
				mTextTimer.setText(String.valueOf(mTimer));
				doPlayback(R.raw.ticktock);
				setState(STATE_REST);
				break;

			case WORKOUT_PAUSE:
				doStopPlayback();
				setState(STATE_PAUSE);
				break;

			case WORKOUT_RESET:
				// Drops a countdown, start or rest still waiting in the queue.
				mHandler.removeMessages(WORKOUT_BUFFER);
				mHandler.removeMessages(WORKOUT_START);
				mHandler.removeMessages(WORKOUT_REST);
				// mIsWorking becomes false here, so the duration thread stops. mTimer also returns
				// to 0.
				initData();
				doStopPlayback();
				mTextTimer.setText(String.valueOf(mTimer));
				mInfoPanel.setSets(mSetTimer);
				mDuration = 0;
				updateDurationView();
				updateCalories();
				setState(STATE_IDLE);
				break;

			// Unlike reset, this leaves mDuration and the calories on screen.
			case WORKOUT_COMPLETE:
				doStopPlayback();
				initData();
				mTextTimer.setText(String.valueOf(mTimer));
				mSetTimer = mPref.getSets(); // Restore Setting.
				setState(STATE_IDLE);
				break;

			// Trace: it is first posted with mBufferTime at 3 and shows "get". It shows "ready" at
			// +1s and "go" at +2s. At +3s mBufferTime is 0, and startWorkout(600) posts
			// WORKOUT_START at +3.6s.
			case WORKOUT_BUFFER:
				if (mBufferTime == 0) {
					startWorkout(600);
				} else {
					if (mBufferTime == 3) {
						mTextTimer.setText(R.string.get);
					} else if (mBufferTime == 2) {
						mTextTimer.setText(R.string.ready);
					} else if (mBufferTime == 1) {
						mTextTimer.setText(R.string.go);
					}
					mBufferTime--;
					mHandler.sendEmptyMessageDelayed(WORKOUT_BUFFER, 1000);
				}
				break;

			case UPDATE_DURATION:
				mDuration = mDuration + 1000;
				updateDurationView();
				updateCalories();
				break;
			default:
				break;
			}
		}
	};

	private void updateDurationView() {
		// Date treats the value as a point in time. Subtracting the zone's raw offset makes the
		// default-zone formatter print the elapsed time, so 3,725,000 ms shows as 1:02:05.
		int offset = TimeZone.getDefault().getRawOffset();
		Date date = new Date(mDuration - offset);
		SimpleDateFormat Dateformat = new SimpleDateFormat("H:mm:ss", Locale.getDefault());

		mTextDuration.setText(Dateformat.format(date));
	}

	private void updateCalories() {
		// Example: 1,800,000 ms gives 0.5 hours. With a base of 6 and a weight of 70, burn is 210.
		// The cast to int truncates any fraction.
		float hour = mDuration / 1000 / 3600.0F;
		int burn = (int) (mCaloriesBase * hour * mWeight);
		UtilLog.d(TAG, "hour = " + hour + ", burn = " + burn);
		mInfoPanel.setCalories(burn);
	}

	public void reset() {
		mHandler.sendEmptyMessage(WORKOUT_RESET);
	}

	public void complete() {
		mHandler.sendEmptyMessage(WORKOUT_COMPLETE);
	}

	private void doStopPlayback() {
		UtilLog.d(TAG, "doStopPlayback - mPlayer = " + mPlayer);
		if (mPlayer != null) {

			if (mPlayer.isPlaying()) {
				mPlayer.stop();
			}
			mPlayer.release();
			mPlayer = null;
		}
	}

	/**
	 * Errors from prepare are only printed, and start runs either way.
	 */
	private void play() {
		try {
			mPlayer.prepare();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		mPlayer.start();
	}

	private void doPlayBuffer() {
		// Plays the beep once. With no completion listener, it does not touch mTimer.
		mPlayer = MediaPlayer.create(getActivity(), R.raw.beep);
		mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		play();
	}

	/**
	 * The completion listener rewinds and replays the track, so each full play counts as one step.
	 * When mTimer reaches 0 in a workout, one set is used up; if sets remain and auto mode is on,
	 * a rest starts after 1s. With no sets left, the workout completes and a dialog is shown. When
	 * a rest ends in auto mode, the next set starts after 1s.
	 */
	private void doPlayback(int resID) {
		mPlayer = MediaPlayer.create(getActivity(), resID);
		mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

		mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				mp.seekTo(0);

				play();
				mTimer--;
				mTextTimer.setText(String.valueOf(mTimer));
				if (mTimer == 0) {
					if (mState == STATE_WORKOUT) {
						setState(STATE_IDLE);
						// Reduce the time of sets after finishing a workout.
						mSetTimer--;
						mInfoPanel.setSets(mSetTimer);
						doStopPlayback();
						if (mSetTimer > 0) {
							if (mAuto) {
								restWorkout(1000);
							}
						} else {
							String strTemp = getResources().getString(
									R.string.workout_completed_content);
							String strContent = String
									.format(strTemp, mPref.getName());
							String strTitle = getResources().getString(
									R.string.workout_completed);

							complete();

							DlgMessageOK dlg = new DlgMessageOK();
							dlg.initDesString();
							dlg.addDesString(strTitle, strContent);
							dlg.showHelper(getActivity());
						}
					} else if (mState == STATE_REST) {
						setState(STATE_IDLE);
						doStopPlayback();
						if (mAuto) {
							startWorkout(1000);
						}
					}
				}
			}
		});

		// With mTimer at 0, the player is created but never started.
		if (mTimer > 0) {
			play();
		}
	}

	private void setState(int state) {
		mState = state;
		UtilLog.e(TAG, "state = " + state + ", mIsWorking = " + mIsWorking
				+ ", mBuffer = " + mBuffer);
		switch (state) {
		case STATE_IDLE:
			// Between sets in manual mode, all buttons are enabled so the user picks the next
			// step.
			if (mIsWorking && !mAuto) {
				mControlPanel.enableAll();
			} else {
				mControlPanel.stateIdle();
			}
			mControlPanel.showWorkout();
			break;

		case STATE_WORKOUT:
			mControlPanel.hideWorkout();
			mControlPanel.enableAll();
			break;

		case STATE_PAUSE:
			mControlPanel.showWorkout();
			mControlPanel.statePause();
			break;
		case STATE_REST:
			mControlPanel.showWorkout();
			mControlPanel.stateRest();
			break;
		default:
			break;
		}
	}

	private void startWorkout(int delay) {
		doStopPlayback();

		// A resume from pause keeps the reps still left; any other start reloads the full rep
		// count.
		if (mState != STATE_PAUSE) {
			mTimer = mPref.getReps();
		}

		mHandler.sendEmptyMessageDelayed(WORKOUT_START, delay);
	}

	private void restWorkout(int delay) {
		doStopPlayback();

		mTimer = mPref.getRestPeriods();
		mHandler.sendEmptyMessageDelayed(WORKOUT_REST, delay);
	}

	@Override
	public void onStartClicked() {

		// Drops a start still queued, so repeated taps do not stack up starts.
		mHandler.removeMessages(WORKOUT_START);

		if (mState == STATE_IDLE || mState == STATE_PAUSE) {
			int reps = mPref.getReps();
			int sets = mPref.getSets();
			// A zero count would leave nothing to count down, so the start is refused.
			if (reps == 0 || sets == 0) {
				Toast.makeText(getActivity(), "Reps or Sets is 0",
						Toast.LENGTH_LONG).show();
				return;
			} else {

				// Only the first start of a session zeros the duration and starts a thread, so a
				// resume from pause keeps counting from where it stopped.
				if (!mIsWorking) {
					mIsWorking = true;
					mDuration = 0;
					updateDurationView();
					mInfoPanel.setSets(mSetTimer);
					// This thread stops on its own once mIsWorking becomes false, which initData
					// does on reset or completion, or once a later session starts its own thread.
					mTimerThread = new Thread(new TimerRunnable());
					mTimerThread.start();
				}

				if (!mBuffer) {
					startWorkout(0);
				} else {
					// Starts the countdown traced in WORKOUT_BUFFER while the beep plays.
					mBufferTime = 3;
					mHandler.sendEmptyMessage(WORKOUT_BUFFER);
					doPlayBuffer();
				}
			}
		}
	}

	/**
	 * Posts one tick a second while its thread is still the current mTimerThread.
	 */
	class TimerRunnable implements Runnable {
		@Override
		public void run() {
			while(mIsWorking && mTimerThread == Thread.currentThread()) {
				try {
					Thread.sleep(1000);
					// Checked again after the sleep, so a reset or a newer session during the
					// sleep adds no extra second.
					if (mIsWorking && mTimerThread == Thread.currentThread()) {
						mHandler.sendEmptyMessage(UPDATE_DURATION);
					}
					UtilLog.d(TAG, "sendEmptyMessage ++++ ");
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onRestClicked() {
		mHandler.removeMessages(WORKOUT_START);
		int rest = mPref.getRestPeriods();
		// A zero rest period would give a rest with nothing to count down.
		if (rest == 0) {
			Toast.makeText(getActivity(), "rest period is 0",
					Toast.LENGTH_LONG).show();
			return;
		} else {
			// Sets mTimer to the rest period and switches to rest at once, even in the middle of a
			// set.
			restWorkout(0);
		}
	}

	@Override
	public void onPauseClicked() {
		// Clears a pending start first, so a queued start cannot undo the pause.
		mHandler.removeMessages(WORKOUT_START);
		mHandler.sendEmptyMessage(WORKOUT_PAUSE);
	}

	@Override
	public void onGiveUpClicked() {
		mHandler.removeMessages(WORKOUT_START);
		DlgMessageYN dlg = new DlgMessageYN();
		dlg.setDialogMode(DlgMessageYN.DlgYN.YN_GIVE_UP);
		// The dialog gets this fragment so it can call back into it.
		dlg.setFWorkout(this);
		dlg.showHelper(getActivity());
	}
}
