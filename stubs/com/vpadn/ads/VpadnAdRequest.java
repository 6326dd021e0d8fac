/*
 * Stand-in for the Vpon ad SDK, which can't be had here: a request is answered on the main thread: the ad is received while the device has a
 * connected network, and fails with a network error while it has none.
 */
package com.vpadn.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public class VpadnAdRequest {

	public enum Gender {
		UNKNOWN, MALE, FEMALE
	}

	public enum VpadnErrorCode {
		NETWORK_ERROR
	}

	// With no ad server here, the targeting and refresh settings go nowhere.
	public void setGender(Gender gender) {
	}

	public void setEnableAutoRefresh(boolean enable) {
	}

	/**
	 * Runs received before the listener hears that the ad arrived.
	 */
	void send(final Context context, final VpadnAd ad, final VpadnAdListener listener,
			final Runnable received) {
		new Handler(Looper.getMainLooper()).post(() -> {
			NetworkInfo info = ((ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
			if (info != null && info.isConnected()) {
				received.run();
				listener.onVpadnReceiveAd(ad);
			} else {
				listener.onVpadnFailedToReceiveAd(ad, VpadnErrorCode.NETWORK_ERROR);
			}
		});
	}
}
