/*
 * Shows three integer counts of the workout screen in text views found once under the given root;
 * each setter writes its number in plain decimal, with no formatting, limits or checks.
 */
package com.dalranix.ui;

import android.view.View;
import android.widget.TextView;

import com.garmevel.workouttempo.free.R;

/**
 * Shows the reps, sets and calories numbers of the workout screen.
 */
public class InfoPanel {

	private TextView mTextReps;
	private TextView mTextSets;
	private TextView mTextCalories;

	public InfoPanel(View root) {
		// Each id must name a TextView under the root, or the cast fails here.
		mTextReps = (TextView) root.findViewById(R.id.text_reps);
		mTextSets = (TextView) root.findViewById(R.id.text_sets);
		mTextCalories = (TextView) root.findViewById(R.id.text_calories);
	}

	public void setReps(int reps) {
		mTextReps.setText(String.valueOf(reps));
	}

	public void setSets(int sets) {
		mTextSets.setText(String.valueOf(sets));
	}

	public void setCalories(int calories) {
		mTextCalories.setText(String.valueOf(calories));
	}
}
