/*
 * Lets the user pick a tempo type from a single-choice list of the tempo_types strings. A tap
 * records the position, reports it through the listener and, when the entry has a sample song,
 * plays it. At most one MediaPlayer is kept: each new sample first stops and releases the previous
 * one, and destruction releases it too. The add button opens a message dialog.
 */
package com.dalranix.dialogfragment;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.garmevel.workouttempo.free.ActivityMain;
import com.garmevel.workouttempo.free.MyTempo;
import com.garmevel.workouttempo.free.R;
import com.dalranix.util.UtilLog;

import java.io.IOException;

public class DFTempo extends DFBase implements View.OnClickListener{
	private final String TAG = "DFTempo";
	private onSingleSelectListener mListener;
	
	public static interface onSingleSelectListener {
		public void onSelected(int position);
	}
	
	public void setListener(onSingleSelectListener listener) {
		mListener = listener;
	}
	
	private View mRootView;
	private ListView mListView;
	private Button mBtnAdd;
	/**
	 * Row checked when the list is built, so setSelection must be called before the view is
	 * created to take effect.
	 */
	private int mIndex;
	private ArrayAdapter<String> mAdapter;
	private MediaPlayer mPlayer;
	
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

	public void setSelection(int index) {
		UtilLog.d(TAG, "setSelection - index = " + index);
		mIndex = index;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mActivity = (ActivityMain) getActivity();
		
		// Inflated with the container passed in; initView then fills it.
		mRootView = inflater.inflate(R.layout.df_tempo, container);
		initView();
		
		return mRootView;
	}
	
	private void initView() {
		if ( mRootView != null ) {
			// init array adapter
			String [] vData = getResources().getStringArray(R.array.tempo_types);
			mAdapter = new ArrayAdapter<String>(mActivity, android.R.layout.simple_list_item_single_choice, vData);
			
			// init list view
			mListView = (ListView) mRootView.findViewById(R.id.list_tempo);
			mListView.setAdapter(mAdapter);
			mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			// Marks the preset row so the single-choice radio shows it.
			mListView.setItemChecked(mIndex, true);
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View v,
						int position, long id) {
					mIndex = position;
					// Needs setListener before any row is tapped.
					mListener.onSelected(position);
					
					// Indexed by list position, so TEMPO_SONGS needs at least as many entries as
					// tempo_types.
					int tempo = MyTempo.TEMPO_SONGS[position];
					// NONE means the entry has no sample song to play
					if ( tempo != MyTempo.NONE ) {
						// Releasing the old player first keeps only one sample playing at a time.
						doStopPlayback();
						doPlayback(tempo);
					}
				}
			});
			
			// init add button
			mBtnAdd = (Button) mRootView.findViewById(R.id.btn_add);
			mBtnAdd.setOnClickListener(this);
			
			setupButtons(mRootView);
		}
	}
	
	private void doPlayback(int rawId) {
			// Takes a raw resource id from TEMPO_SONGS and routes it to the music stream.
			mPlayer = MediaPlayer.create(getActivity(), rawId);
			mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			play();
	}
	
	private void play() {
		try {
			// Exceptions from prepare are only printed, and start is still called afterwards.
			mPlayer.prepare();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		mPlayer.start();
	}

	private void doStopPlayback() {
		UtilLog.d(TAG, "doStopPlayback - mPlayer = " + mPlayer);
        if (mPlayer != null) {
            if (mPlayer.isPlaying()) {
                mPlayer.stop();
            }
            // Nulling after release makes later calls, such as the one in onDestroy, skip the
            // player.
            mPlayer.release();
            mPlayer = null;
        }
	}
	
	@Override
	public void onDestroy() {
		// Playback stops before the base class reports dialogClosing.
		doStopPlayback();
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v) {
		switch ( v.getId() ) {
			case R.id.btn_add:
				// The customize_tempo string becomes the title and customized_coming_soon the
				// single description line.
				DlgMessageOK dlg = new DlgMessageOK();
				dlg.initDesString();
				dlg.addDesString(getResources().getString(R.string.customize_tempo), getResources().getString(R.string.customized_coming_soon));
				dlg.showHelper(mActivity);
				break;
				
			default:
				break;
		}
	}
}
