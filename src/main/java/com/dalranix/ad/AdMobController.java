/*
 * Shows AdMob ads for an activity. initAdView creates a smart banner, adds it to the activity's
 * ad_layout view and loads it. initInterstitialAd loads a full-screen ad, which the listener shows
 * once it has loaded. Both requests carry the gender chosen in the constructor. resume, pause and
 * destroy act only on the banner, so they do nothing until initAdView has run.
 */
package com.dalranix.ad;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.garmevel.workouttempo.free.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.dalranix.util.UtilLog;

public class AdMobController {
	private static final String TAG = "AdMobController" ;
	
	private Activity mActivity ;
	
	private AdView mAdView ;
	/**
	 * The UNKNOWN default is always replaced in the constructor, so requests never send it.
	 */
	private int mGender = AdRequest.GENDER_UNKNOWN ;
	
	// interstitial adMob
	private InterstitialAd mInterstitialAd ;

	// interstitial ad listener: shows the ad as soon as it is loaded
	private AdListener mInterstitialAdListener = new AdListener() {
		@Override
		public void onAdLoaded() {
			UtilLog.d(TAG, "onAdLoaded") ;
			displayInterstitial() ;
		}

		@Override
		public void onAdOpened() {
			UtilLog.d(TAG, "onAdOpened") ;
		}
		
		@Override
		public void onAdFailedToLoad(int errorCode) {
			UtilLog.d(TAG, "onAdFailedToLoad") ;
		}

		@Override
		public void onAdClosed() {
			UtilLog.d(TAG, "onAdClosed") ;
		}

		@Override
		public void onAdLeftApplication() {
			UtilLog.d(TAG, "onAdLeftApplication") ;
		}
	};
	
	
	public AdMobController(Activity activity, int gender) {
		mActivity = activity ;
		// Any value other than 0 maps to female: 0 gives GENDER_MALE, while 1 or -1 both give
		// GENDER_FEMALE.
		mGender = (gender == 0) ? AdRequest.GENDER_MALE : AdRequest.GENDER_FEMALE ;
		
	}
	
	
	public void initAdView() {
		mAdView = new AdView(mActivity);
		mAdView.setAdUnitId(AdKey.BANNER_ID);
		mAdView.setAdSize(AdSize.SMART_BANNER);

		// The activity's current layout must contain a RelativeLayout with id ad_layout, or the
		// cast or addView fails.
		RelativeLayout mainLayout = (RelativeLayout) mActivity.findViewById(R.id.ad_layout);
		mainLayout.addView(mAdView);

		AdRequest request = new AdRequest.Builder().setGender(mGender).build();
		mAdView.loadAd(request);
	}
	
	
	public void initInterstitialAd() {
		mInterstitialAd = new InterstitialAd(mActivity);
		// The listener is attached before loadAd, so onAdLoaded can show the ad as soon as it
		// arrives.
		mInterstitialAd.setAdListener(mInterstitialAdListener);
		mInterstitialAd.setAdUnitId(AdKey.FULL_ID) ;
		
		AdRequest adRequest = new AdRequest.Builder().setGender(mGender).build();
        mInterstitialAd.loadAd(adRequest) ;
	}
	
	
	public void displayInterstitial() {
        // isLoaded stops show from running before the load completes or after it failed; calling
        // this before initInterstitialAd does nothing.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded())
        	mInterstitialAd.show() ;
    }
	
	
	public void resume() {
		if (mAdView != null)
			mAdView.resume();
	}
	
	
	public void pause() {
		if (mAdView != null)
			mAdView.pause();
	}
	
	
	public void destroy() {
		if (mAdView != null)
			mAdView.destroy() ;
	}
	
	
}
