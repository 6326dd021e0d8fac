/*
 * Drives the main activity through its pages, tabs, first-launch logo and ad placements, launching
 * it with the shared helpers and checking views, stored settings and ad objects after each step.
 * In the regional test the network and the locale region are switched between launches so that
 * both the regional ad path and its fallback are taken, and each activity is destroyed before the
 * next launch so every check sees a single ad layout.
 */
package com.garmevel.workouttempo.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.dalranix.fragment.FProfile;
import com.dalranix.fragment.FTempo;
import com.dalranix.fragment.FWorkout;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.vpadn.ads.VpadnBanner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

public class ActivityMainTest extends AppTestBase {

	@Test
	public void startsWithThreePagesTabsAndBanner() {
		launch();
		ViewPager pager = view(R.id.viewpager);
		assertTrue(page(0) instanceof FWorkout);
		assertTrue(page(1) instanceof FTempo);
		assertEquals(3, pager.getAdapter().getCount());
		ViewGroup ad = view(R.id.ad_layout);
		assertTrue(ad.getChildAt(0) instanceof AdView);

		// A tab click moves the pager and greys only the chosen tab; the tab chosen before gets a
		// null background again.
		click(R.id.tab_tempo);
		assertEquals(1, pager.getCurrentItem());
		int grey = mActivity.getResources().getColor(R.color.greyE);
		assertEquals(grey, ((ColorDrawable) view(R.id.tab_tempo).getBackground()).getColor());
		assertNull(view(R.id.tab_workout).getBackground());

		// idle(0) runs the work posted by the page change before the profile page and the
		// highlight are checked.
		pager.setCurrentItem(2);
		idle(0);
		assertTrue(page(2) instanceof FProfile);
		assertEquals(grey, ((ColorDrawable) view(R.id.tab_profile).getBackground()).getColor());
		assertNull(view(R.id.tab_tempo).getBackground());
	}

	@Test
	public void logoShowsOnFirstLaunchOnly() {
		// The activity is only created, so the logo and its animation are seen before the timed
		// hide runs.
		mController = Robolectric.buildActivity(ActivityMain.class).create();
		mActivity = mController.get();
		assertEquals(View.VISIBLE, view(R.id.view_logo).getVisibility());
		assertTrue(view(R.id.logo_garmevel).getAnimation() != null);
		// The first-launch flag is still unset while the logo shows; it is set once the logo is
		// gone after 4000 ms of looper time.
		assertFalse(pref().isFirstFinish());
		mController.start().resume().visible();
		idle(4000);
		assertEquals(View.GONE, view(R.id.view_logo).getVisibility());
		assertTrue(pref().isFirstFinish());

		mController.pause().stop().destroy();
		// A second activity in the same application reads the saved flag and skips the logo at
		// create.
		mActivity = Robolectric.buildActivity(ActivityMain.class).create().get();
		assertEquals(View.GONE, view(R.id.view_logo).getVisibility());
	}

	@Test
	public void bannerIsAskedWithGenderAndFollowsTheActivity() {
		// Gender 1 in the stored profile must reach the banner request as GENDER_FEMALE; the
		// request and its gender are private, so they are read by reflection.
		MySharedPreference.getInstance(RuntimeEnvironment.getApplication())
				.saveProfile(null, "Ann", 1, 30, 160, 55, "", "");
		launch();
		ViewGroup ad = view(R.id.ad_layout);
		AdView banner = (AdView) ad.getChildAt(0);
		Object request = ReflectionHelpers.getField(banner, "mRequest");
		assertEquals(AdRequest.GENDER_FEMALE, (int) ReflectionHelpers.getField(request, "mGender"));
		// The banner's paused flag follows the activity's pause and resume, and destroying the
		// activity removes the banner from its layout.
		mController.pause();
		assertTrue(ReflectionHelpers.<Boolean>getField(banner, "mPaused"));
		mController.resume();
		assertFalse(ReflectionHelpers.<Boolean>getField(banner, "mPaused"));
		mController.pause().stop().destroy();
		assertEquals(0, ad.getChildCount());
	}

	/**
	 * True when some log line under the tag has exactly this message.
	 */
	private static boolean logged(String tag, String msg) {
		return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.equals(msg));
	}

	/** In China and Taiwan the region's Vpon ads show while online; offline, AdMob's take their place. */
	@Test
	public void vponAdsInChinaAndTaiwanFallBackToAdMob() {
		// The online network info is kept before any change, so it can be restored after the
		// offline launch.
		ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		ShadowConnectivityManager network = shadowOf(cm);
		NetworkInfo online = cm.getActiveNetworkInfo();
		for (String country : new String[] { "CN", "TW" }) {
			// The region qualifier is set before launch so the activity is built for that country;
			// logs are cleared so that only this launch's lines count.
			RuntimeEnvironment.setQualifiers("zh-r" + country);
			ShadowLog.clear();
			network.setActiveNetworkInfo(online);
			launch();
			ViewGroup ad = view(R.id.ad_layout);
			assertEquals(1, ad.getChildCount());
			assertEquals(View.VISIBLE, ((VpadnBanner) ad.getChildAt(0)).getVisibility());
			// The listener's log tag carries the country code, e.g. VponCNController for CN.
			assertTrue(logged("Vpon" + country + "Controller", "mBannerAdListener > onVpadnReceiveAd"));
			Dialog interstitial = ShadowDialog.getLatestDialog();
			assertTrue(interstitial.isShowing());
			// Destroying the activity must empty the ad layout and dismiss the regional
			// interstitial.
			mController.pause().stop().destroy();
			assertEquals(0, ad.getChildCount());
			assertFalse(interstitial.isShowing());

			// With no active network the banner is an AdView, and the InterstitialAd load reports
			// a network error because no network is connected.
			network.setActiveNetworkInfo(null);
			launch();
			ad = view(R.id.ad_layout);
			assertEquals(1, ad.getChildCount());
			assertTrue(ad.getChildAt(0) instanceof AdView);
			// the Vpon interstitial failed over to AdMob's, which fails too while offline
			assertTrue(logged("AdMobController", "onAdFailedToLoad"));
			network.setActiveNetworkInfo(online);
			// Back online, the regional failure callback is called directly; the AdView
			// interstitial answers its load through the main looper, so idle(0) is needed before
			// its dialog shows.
			mActivity.onVponInterstitialAdFailed();
			idle(0);
			Dialog admob = ShadowDialog.getLatestDialog();
			assertTrue(admob.isShowing());
			assertTrue(((ViewGroup) admob.findViewById(android.R.id.content)).getChildAt(0) instanceof AdView);
			// Destroyed so the next country launches into an empty ad layout.
			mController.pause().stop().destroy();
		}
	}
}
