/*
 * Shared setup for the activity tests. Before each run the settings singleton is cleared and every
 * sound is given a one-second duration. The helpers launch the activity, click views, advance the
 * paused main looper, and look up views, pages and sound sources. A click always drains the
 * main-thread work that is due, so the checks after it see its effects.
 */
package com.garmevel.workouttempo.free;

import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * Starts the app as the system does; every sound is taken to last one second, as a device's
 * decoder would report it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTestBase.DeviceMediaPlayer.class)
public abstract class AppTestBase {
	/** As on a device, a seek is done before the next start, which plays from the new position. */
	@Implements(MediaPlayer.class)
	public static class DeviceMediaPlayer extends ShadowMediaPlayer {
		@Implementation
		protected void seekTo(int msec) {
			// A negative delay makes the seek complete at once, and the listener is told right
			// away.
			setSeekDelay(-1);
			super.seekTo(msec);
			invokeSeekCompleteListener();
		}
	}

	protected ActivityController<ActivityMain> mController;
	protected ActivityMain mActivity;

	@Before
	public void setUpHost() {
		// The settings singleton outlives Robolectric's per-test application.
		ReflectionHelpers.setStaticField(MySharedPreference.class, "mMyRef", null);
		// MediaInfo(1000, 0): every source lasts 1000 ms and prepares with no delay.
		ShadowMediaPlayer.setMediaInfoProvider(
				(DataSource source) -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	protected void launch() {
		// setup runs create, start and resume, and makes the activity visible.
		mController = Robolectric.buildActivity(ActivityMain.class).setup();
		mActivity = mController.get();
	}

	protected MySharedPreference pref() {
		return MySharedPreference.getInstance(mActivity);
	}

	protected Fragment page(int position) {
		// FragmentPagerAdapter tags its pages with the pager id and the position; the lookup gives
		// null until that page has been made.
		return mActivity.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position);
	}

	protected void click(int id) {
		mActivity.findViewById(id).performClick();
		// Runs the main-looper work due now so that the click's posted effects are seen.
		idle(0);
	}

	protected void idle(long millis) {
		// Moves the paused main looper's clock ahead by millis and runs the tasks due by then.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	protected DataSource sound(int rawId) {
		// Builds the resource URI form that a player's data source is compared against.
		return DataSource.toDataSource("android.resource://" + mActivity.getPackageName() + "/" + rawId);
	}

	protected String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	protected <T extends View> T view(int id) {
		return mActivity.findViewById(id);
	}
}
