/*
 * Stand-in for the Vpon ad SDK, which can't be had here: the callbacks of an ad.
 */
package com.vpadn.ads;

public interface VpadnAdListener {
	void onVpadnReceiveAd(VpadnAd ad);
	void onVpadnFailedToReceiveAd(VpadnAd ad, VpadnAdRequest.VpadnErrorCode error);
	void onVpadnPresentScreen(VpadnAd ad);
	void onVpadnDismissScreen(VpadnAd ad);
	void onVpadnLeaveApplication(VpadnAd ad);
}
