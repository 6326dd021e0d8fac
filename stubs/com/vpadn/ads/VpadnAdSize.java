/*
 * Stand-in for the Vpon ad SDK, which can't be had here: a banner size, full width by a height in dp.
 */
package com.vpadn.ads;

public final class VpadnAdSize {
	public static final VpadnAdSize SMART_BANNER = new VpadnAdSize(50);

	final int mHeightDp;

	private VpadnAdSize(int heightDp) {
		mHeightDp = heightDp;
	}
}
