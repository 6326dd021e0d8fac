/*
 * Stand-in for the Vpon interstitial, which can't be had here: it is ready once its request is
 * answered with an ad, and show puts a placeholder banner on the screen in a dialog.
 */
package com.vpadn.ads;

import android.app.Activity;
import android.app.Dialog;

public class VpadnInterstitialAd implements VpadnAd {
	private Activity mActivity;
	private String mAdId;
	private String mPlatform;
	private VpadnAdListener mListener;
	private boolean mReady;
	private Dialog mDialog;

	public VpadnInterstitialAd(Activity activity, String adId, String platform) {
		mActivity = activity;
		mAdId = adId;
		mPlatform = platform;
	}

	public void setAdListener(VpadnAdListener listener) {
		mListener = listener;
	}

	public void loadAd(VpadnAdRequest request) {
		request.send(mActivity, this, mListener, () -> mReady = true);
	}

	public boolean isReady() {
		return mReady;
	}

	public void show() {
		mDialog = new Dialog(mActivity);
		mDialog.setContentView(new VpadnBanner(mActivity, mAdId, VpadnAdSize.SMART_BANNER, mPlatform));
		mDialog.show();
	}

	public void destroy() {
		mReady = false;
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}
}
