/*
 * Shows Vpon ads for the China region in ActivityMain. initBanner creates an auto-refreshing smart
 * banner inside the ad_layout view, and initInterstitialAd loads a full-screen ad that its
 * listener shows on arrival. Each ad has its own listener: on a dismissal the listener destroys
 * that ad and nulls its field. On a failed load it also calls onVponBannerAdFailed or
 * onVponInterstitialAdFailed on the activity. The two ad fields are shared by the init methods,
 * the listeners and destroy. Every one of these null-checks the fields, so destroy skips any ad a
 * listener has already released.
 */
package com.dalranix.ad;

import android.widget.RelativeLayout;

import com.garmevel.workouttempo.free.ActivityMain;
import com.garmevel.workouttempo.free.R;
import com.dalranix.util.UtilLog;
import com.vpadn.ads.VpadnAd;
import com.vpadn.ads.VpadnAdListener;
import com.vpadn.ads.VpadnAdRequest;
import com.vpadn.ads.VpadnAdRequest.Gender;
import com.vpadn.ads.VpadnAdRequest.VpadnErrorCode;
import com.vpadn.ads.VpadnAdSize;
import com.vpadn.ads.VpadnBanner;
import com.vpadn.ads.VpadnInterstitialAd;

/*
 * China Ad
 */

public class VponCNController {
	private static final String TAG = "VponCNController";
	
	private ActivityMain mActivity ;
	
	
	/*
	 * Vpon Banner
	 */
	private VpadnBanner mVponBanner = null ;
	
	
	/*
	 * Interstitial Ad
	 */
	private VpadnInterstitialAd mInterstitialAd ;
	
	
	/*
	 * Gender 
	 */
	private Gender mGender = VpadnAdRequest.Gender.UNKNOWN ;
	
	
	/**
	 * Only dismissal and failed loads change state here; the present, leave and receive callbacks
	 * just log.
	 */
	private VpadnAdListener mBannerAdListener = new VpadnAdListener() {

		@Override
		public void onVpadnDismissScreen(VpadnAd ad) {
			UtilLog.d(TAG, "mBannerAdListener > onVpadnDismissScreen") ;
			
			// Nulling the field after destroy means a later destroy call skips this banner instead
			// of releasing it twice.
			if (mVponBanner != null) {
				mVponBanner.destroy() ;
				mVponBanner = null ;
			}
		}

		
		/*
		 * Drops the banner and lets the activity fall back
		 */
		@Override
		public void onVpadnFailedToReceiveAd(VpadnAd ad, VpadnErrorCode error) {
			UtilLog.d(TAG, "mBannerAdListener > onVpadnFailedToReceiveAd - Error(" + error + ")") ;
			
			if (mVponBanner != null) {
				mVponBanner.destroy() ;
				mVponBanner = null ;
			}
			
			mActivity.onVponBannerAdFailed() ;
		}

		@Override
		public void onVpadnLeaveApplication(VpadnAd ad) {
			UtilLog.d(TAG, "mBannerAdListener > onVpadnLeaveApplication") ;
		}

		@Override
		public void onVpadnPresentScreen(VpadnAd ad) {
			UtilLog.d(TAG, "mBannerAdListener > onVpadnPresentScreen") ;
		}

		@Override
		public void onVpadnReceiveAd(VpadnAd ad) {
			UtilLog.d(TAG, "mBannerAdListener > onVpadnReceiveAd") ;
			
		}
	} ;
	
	
	/**
	 * Receiving an ad shows it at once; dismissal or failure releases it, leaving the field null
	 * until initInterstitialAd runs again.
	 */
	private VpadnAdListener mInterstitialAdListener = new VpadnAdListener() {

		@Override
		public void onVpadnDismissScreen(VpadnAd ad) {
			UtilLog.d(TAG, "mInterstitialAdListener > onVpadnDismissScreen") ;
			
			if (mInterstitialAd != null) {
				mInterstitialAd.destroy() ;
				mInterstitialAd = null ;
			}
		}

		/*
		 * Drops the interstitial and lets the activity fall back
		 */
		@Override
		public void onVpadnFailedToReceiveAd(VpadnAd ad, VpadnErrorCode error) {
			UtilLog.d(TAG, "mInterstitialAdListener > onVpadnFailedToReceiveAd - Error(" + error + ")") ;
			
			if (mInterstitialAd != null) {
				mInterstitialAd.destroy() ;
				mInterstitialAd = null ;
			}
			
			mActivity.onVponInterstitialAdFailed() ;
		}

		@Override
		public void onVpadnLeaveApplication(VpadnAd ad) {
			UtilLog.d(TAG, "mInterstitialAdListener > onVpadnLeaveApplication") ;
		}

		@Override
		public void onVpadnPresentScreen(VpadnAd ad) {
			UtilLog.d(TAG, "mInterstitialAdListener > onVpadnPresentScreen") ;
		}

		@Override
		public void onVpadnReceiveAd(VpadnAd ad) {
			UtilLog.d(TAG, "mInterstitialAdListener > onVpadnReceiveAd") ;
			// displayInterstitial re-checks isReady, so this shows the ad only if the SDK reports
			// it ready.
			displayInterstitial() ;
		}
	} ;
	
	
	
	public VponCNController(ActivityMain activity, int gender) {
		mActivity = activity ;
		// Any value other than 0 becomes FEMALE, so the UNKNOWN default never survives
		// construction.
		mGender = (gender == 0) ? VpadnAdRequest.Gender.MALE : VpadnAdRequest.Gender.FEMALE ;
		
	}
	
	
	
	public void initBanner() {
		RelativeLayout adBannerLayout = (RelativeLayout)mActivity.findViewById(R.id.ad_layout) ;
		// The "CN" region argument goes with the China banner ID from AdKey.
		mVponBanner = new VpadnBanner(mActivity, AdKey.VPON_CN_BANNER_ID, VpadnAdSize.SMART_BANNER, "CN") ;
		mVponBanner.setAdListener(mBannerAdListener) ;
		
		VpadnAdRequest adRequest = new VpadnAdRequest() ;
		adRequest.setGender(mGender); // Pass the gender of the user
		adRequest.setEnableAutoRefresh(true); // true => enable AutoRefresh
		mVponBanner.loadAd(adRequest) ;
		
		// The banner joins the layout after its load has started; ad_layout must be a
		// RelativeLayout for the cast to succeed.
		adBannerLayout.addView(mVponBanner) ;
	}
	
	
	public void initInterstitialAd() {
		// Each call builds a new interstitial and request, so it can be called again after a
		// dismissal or failure to load a fresh ad.
		mInterstitialAd = new VpadnInterstitialAd(mActivity, AdKey.VPON_CN_FULL_ID, "CN") ;
		mInterstitialAd.setAdListener(mInterstitialAdListener) ;
		
		VpadnAdRequest adRequest = new VpadnAdRequest() ;
		adRequest.setGender(mGender); // Pass the gender of the user
        mInterstitialAd.loadAd(adRequest) ;
	}
	
	
	public void displayInterstitial() {
        // The null check covers calls before initInterstitialAd and after a listener released the
        // ad; isReady covers a load still in progress.
        if (mInterstitialAd != null && mInterstitialAd.isReady())
            mInterstitialAd.show();
    }
	
	
	public void destroy() {
		// Either field may already be null if its ad was never created or was released by a
		// listener.
		if (mVponBanner != null) {
			mVponBanner.destroy() ;
			mVponBanner = null ;
		}
		
		if (mInterstitialAd != null) {
			mInterstitialAd.destroy() ;
			mInterstitialAd = null ;
		}
		
	}
	

}
