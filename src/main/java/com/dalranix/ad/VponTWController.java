/*
 * Shows Vpon ads for the Taiwan region in ActivityMain. It follows the same flow as the China
 * controller, passing "TW" and the Taiwan IDs from AdKey. initBanner places an auto-refreshing
 * smart banner in ad_layout. initInterstitialAd loads a full-screen ad that is shown as soon as it
 * is received. The listeners release an ad when its screen is dismissed or its load fails. A
 * failed load also notifies the activity. The listeners, the init methods and destroy all share
 * the two ad fields and null-check them before use.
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

public class VponTWController {
	private static final String TAG = "VponTWController";
	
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
	 * Only onVpadnDismissScreen and onVpadnFailedToReceiveAd act on the banner; the rest only log.
	 */
	private VpadnAdListener mBannerAdListener = new VpadnAdListener() {

		@Override
		public void onVpadnDismissScreen(VpadnAd ad) {
			UtilLog.d(TAG, "mBannerAdListener > onVpadnDismissScreen") ;
			
			// Setting the field to null after destroy keeps the final destroy call from touching a
			// banner already released here.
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
	 * Ties the interstitial's lifecycle to its callbacks: received means show, dismissed or failed
	 * means destroy and null.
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
			// Shows the ad on arrival; displayInterstitial still checks isReady before calling
			// show.
			displayInterstitial() ;
		}
	} ;
	
	
	
	public VponTWController(ActivityMain activity, int gender) {
		mActivity = activity ;
		// Only 0 yields MALE; every other value, such as 1 or -1, yields FEMALE, replacing the
		// UNKNOWN default.
		mGender = (gender == 0) ? Gender.MALE : Gender.FEMALE ;
		
	}
	
	
	public void initBanner() {
		RelativeLayout adBannerLayout = (RelativeLayout)mActivity.findViewById(R.id.ad_layout) ;
		// The "TW" region argument goes with the Taiwan banner ID from AdKey.
		mVponBanner = new VpadnBanner(mActivity, AdKey.VPON_TW_BANNER_ID, VpadnAdSize.SMART_BANNER, "TW") ;
		mVponBanner.setAdListener(mBannerAdListener) ;
		
		VpadnAdRequest adRequest = new VpadnAdRequest() ;
		adRequest.setGender(mGender); // Pass the gender of the user
		// Auto refresh applies only to the banner; the interstitial request leaves it unset.
		adRequest.setEnableAutoRefresh(true); // true => enable AutoRefresh
		mVponBanner.loadAd(adRequest) ;
		
		// The banner is added after loadAd starts; ad_layout must exist in the activity's layout
		// as a RelativeLayout.
		adBannerLayout.addView(mVponBanner) ;
	}
	
	
	public void initInterstitialAd() {
		// A new interstitial is built on each call, so the activity can call this again after a
		// listener has nulled the previous one.
		mInterstitialAd = new VpadnInterstitialAd(mActivity, AdKey.VPON_TW_FULL_ID, "TW") ;
		mInterstitialAd.setAdListener(mInterstitialAdListener) ;
		
		VpadnAdRequest adRequest = new VpadnAdRequest() ;
		adRequest.setGender(mGender); // Pass the gender of the user
        mInterstitialAd.loadAd(adRequest) ;
	}
	
	
	public void displayInterstitial() {
        // Does nothing before initInterstitialAd, after a listener released the ad, or while the
        // load is still in progress.
        if (mInterstitialAd != null && mInterstitialAd.isReady())
            mInterstitialAd.show();
    }
	
	
	public void destroy() {
		// Either ad may already be null here, having never been created or having been released by
		// its listener.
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
