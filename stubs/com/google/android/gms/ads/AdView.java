/*
 * Stand-in for the AdMob banner, which can't be had here: a plain placeholder that shows where
 * the ad goes. It keeps its request and whether it is paused; destroy takes it off the screen.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class AdView extends TextView {
	private AdRequest mRequest;
	private boolean mPaused;

	public AdView(Context context) {
		super(context);
		setText("Ad");
		setGravity(Gravity.CENTER);
		setTextColor(Color.WHITE);
		setBackgroundColor(0xFF2E7D32);
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdSize(AdSize size) {
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				(int) (size.mHeightDp * getResources().getDisplayMetrics().density)));
	}

	public void loadAd(AdRequest request) {
		mRequest = request;
	}

	public void resume() {
		mPaused = false;
	}

	public void pause() {
		mPaused = true;
	}

	public void destroy() {
		if (getParent() != null) {
			((ViewGroup) getParent()).removeView(this);
		}
	}
}
