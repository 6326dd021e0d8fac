/*
 * Stand-in for the AdMob SDK, which can't be had here: a request only carries the user's gender.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class AdRequest {
	public static final int GENDER_UNKNOWN = 0;
	public static final int GENDER_MALE = 1;
	public static final int GENDER_FEMALE = 2;
	static final int ERROR_CODE_NETWORK_ERROR = 2;

	final int mGender;

	private AdRequest(int gender) {
		mGender = gender;
	}

	/**
	 * An ad can only arrive while the device has a connected network.
	 */
	static boolean isConnected(Context context) {
		NetworkInfo info = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static final class Builder {
		private int mGender = GENDER_UNKNOWN;

		public Builder setGender(int gender) {
			mGender = gender;
			return this;
		}

		public AdRequest build() {
			return new AdRequest(mGender);
		}
	}
}
