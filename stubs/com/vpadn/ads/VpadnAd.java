/*
 * Stand-in for the Vpon ad SDK, which can't be had here: what a banner and an interstitial share.
 */
package com.vpadn.ads;

public interface VpadnAd {
}
