/*
 * Stand-in for the Vpon banner, which can't be had here: a plain placeholder that shows where the
 * ad goes once its request is answered with an ad; destroy takes it off the screen.
 */
package com.vpadn.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class VpadnBanner extends TextView implements VpadnAd {
	private VpadnAdListener mListener;

	public VpadnBanner(Activity activity, String bannerId, VpadnAdSize size, String platform) {
		super(activity);
		setText("Ad");
		setGravity(Gravity.CENTER);
		setTextColor(Color.WHITE);
		setBackgroundColor(0xFF1565C0);
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				(int) (size.mHeightDp * getResources().getDisplayMetrics().density)));
		setVisibility(GONE);
	}

	public void setAdListener(VpadnAdListener listener) {
		mListener = listener;
	}

	public void loadAd(VpadnAdRequest request) {
		request.send(getContext(), this, mListener, () -> setVisibility(VISIBLE));
	}

	public void destroy() {
		if (getParent() != null) {
			((ViewGroup) getParent()).removeView(this);
		}
	}
}
