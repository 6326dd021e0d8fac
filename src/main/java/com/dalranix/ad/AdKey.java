/*
 * Holds the ad unit IDs that the AdMob, Vpon China and Vpon Taiwan controllers pass when they
 * build their banner and interstitial requests.
 */
package com.dalranix.ad;

public class AdKey {

	/*
	 * AdMob Ad
	 */
	public static final String BANNER_ID = "YOUR_ADMOB_BANNER_ID";
	public static final String FULL_ID = "YOUR_ADMOB_INTERSTITIAL_ID";
	
	
	/*
	 * Vpon China Ad
	 */
	public static final String VPON_CN_BANNER_ID = "YOUR_VPON_CN_BANNER_ID";
	public static final String VPON_CN_FULL_ID = "YOUR_VPON_CN_INTERSTITIAL_ID";
	
	
	/*
	 * Vpon Taiwan Ad
	 */
	public static final String VPON_TW_BANNER_ID = "YOUR_VPON_TW_BANNER_ID";
	public static final String VPON_TW_FULL_ID = "YOUR_VPON_TW_INTERSTITIAL_ID";
	
	
}
