package com.garmevel.workouttempo.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.dalranix.fragment.FProfile;
import com.dalranix.fragment.FTempo;
import com.dalranix.fragment.FWorkout;
import com.google.android.gms.ads.AdView;

import org.junit.Test;

public class ActivityMainTest extends AppTestBase {

	@Test
	public void startsWithThreePagesTabsAndBanner() {
		launch();
		ViewPager pager = view(R.id.viewpager);
		assertTrue(page(0) instanceof FWorkout);
		assertTrue(page(1) instanceof FTempo);
		assertTrue(pager.getAdapter().getCount() == 3);
		ViewGroup ad = view(R.id.ad_layout);
		assertTrue(ad.getChildAt(0) instanceof AdView);

		click(R.id.tab_tempo);
		assertEquals(1, pager.getCurrentItem());
		int grey = mActivity.getResources().getColor(R.color.greyE);
		assertEquals(grey, ((ColorDrawable) view(R.id.tab_tempo).getBackground()).getColor());
		assertNull(view(R.id.tab_workout).getBackground());

		click(R.id.tab_profile);
		assertTrue(page(2) instanceof FProfile);
	}
}
