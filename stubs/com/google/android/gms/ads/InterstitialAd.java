/*
 * Stand-in for the AdMob interstitial, which can't be had here: a load answers on the main thread,
 * loaded while the device has a connected network and failed with a network error while it has
 * none; show puts a placeholder on the screen in a dialog.
 */
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
	private Context mContext;
	private AdListener mListener;
	private boolean mLoaded;

	public InterstitialAd(Context context) {
		mContext = context;
	}

	public void setAdListener(AdListener listener) {
		mListener = listener;
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(() -> {
			mLoaded = AdRequest.isConnected(mContext);
			if (mLoaded) {
				mListener.onAdLoaded();
			} else {
				mListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
			}
		});
	}

	public boolean isLoaded() {
		return mLoaded;
	}

	public void show() {
		Dialog dialog = new Dialog(mContext);
		dialog.setContentView(new AdView(mContext));
		dialog.show();
	}
}
