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

import com.dalranix.ad.VponCNController;
import com.dalranix.ad.VponTWController;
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

		click(R.id.tab_tempo);
		assertEquals(1, pager.getCurrentItem());
		int grey = mActivity.getResources().getColor(R.color.greyE);
		assertEquals(grey, ((ColorDrawable) view(R.id.tab_tempo).getBackground()).getColor());
		assertNull(view(R.id.tab_workout).getBackground());

		pager.setCurrentItem(2);
		idle(0);
		assertTrue(page(2) instanceof FProfile);
		assertEquals(grey, ((ColorDrawable) view(R.id.tab_profile).getBackground()).getColor());
		assertNull(view(R.id.tab_tempo).getBackground());
	}

	@Test
	public void logoShowsOnFirstLaunchOnly() {
		mController = Robolectric.buildActivity(ActivityMain.class).create();
		mActivity = mController.get();
		assertEquals(View.VISIBLE, view(R.id.view_logo).getVisibility());
		assertTrue(view(R.id.logo_garmevel).getAnimation() != null);
		assertFalse(pref().isFirstFinish());
		mController.start().resume().visible();
		idle(4000);
		assertEquals(View.GONE, view(R.id.view_logo).getVisibility());
		assertTrue(pref().isFirstFinish());

		mController.pause().stop().destroy();
		mActivity = Robolectric.buildActivity(ActivityMain.class).create().get();
		assertEquals(View.GONE, view(R.id.view_logo).getVisibility());
	}

	@Test
	public void bannerIsAskedWithGenderAndFollowsTheActivity() {
		MySharedPreference.getInstace(RuntimeEnvironment.getApplication())
				.saveProfile(null, "Ann", 1, 30, 160, 55, "", "");
		launch();
		ViewGroup ad = view(R.id.ad_layout);
		AdView banner = (AdView) ad.getChildAt(0);
		Object request = ReflectionHelpers.getField(banner, "mRequest");
		assertEquals(AdRequest.GENDER_FEMALE, (int) ReflectionHelpers.getField(request, "mGender"));
		mController.pause();
		assertTrue(ReflectionHelpers.<Boolean>getField(banner, "mPaused"));
		mController.resume();
		assertFalse(ReflectionHelpers.<Boolean>getField(banner, "mPaused"));
		mController.pause().stop().destroy();
		assertEquals(0, ad.getChildCount());
	}

	/** Each Vpon controller shows its ads while online and falls back to AdMob while offline. */
	@Test
	public void vponAdsShowOrFallBackToAdMob() {
		launch();
		ViewGroup ad = view(R.id.ad_layout);
		ConnectivityManager cm = mActivity.getSystemService(ConnectivityManager.class);
		ShadowConnectivityManager network = shadowOf(cm);
		NetworkInfo online = cm.getActiveNetworkInfo();
		VponCNController cn = new VponCNController(mActivity, 0);
		VponTWController tw = new VponTWController(mActivity, 1);
		Runnable[][] controllers = {
				{ cn::initBanner, cn::initInterstitialAd, cn::destroy },
				{ tw::initBanner, tw::initInterstitialAd, tw::destroy } };
		for (Runnable[] vpon : controllers) {
			network.setActiveNetworkInfo(online);
			vpon[0].run();
			vpon[1].run();
			idle(0);
			assertTrue(ad.getChildAt(1) instanceof VpadnBanner);
			assertEquals(View.VISIBLE, ad.getChildAt(1).getVisibility());
			Dialog interstitial = ShadowDialog.getLatestDialog();
			assertTrue(interstitial.isShowing());
			vpon[2].run();
			assertEquals(1, ad.getChildCount());
			assertFalse(interstitial.isShowing());

			network.setActiveNetworkInfo(null);
			vpon[0].run();
			vpon[1].run();
			idle(0);
			assertEquals(2, ad.getChildCount());
			assertTrue(ad.getChildAt(1) instanceof AdView);
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
			network.setActiveNetworkInfo(online);
			mActivity.onVponInterstitialAdFailed();
			idle(0);
			Dialog admob = ShadowDialog.getLatestDialog();
			assertTrue(admob.isShowing());
			assertTrue(((ViewGroup) admob.findViewById(android.R.id.content)).getChildAt(0) instanceof AdView);
			admob.dismiss();
			ad.removeViewAt(1);
		}
	}
}
