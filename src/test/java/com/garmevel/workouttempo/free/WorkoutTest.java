/*
 * Runs workouts on the workout page with counts written to the settings before launch. It steps
 * the main looper through the countdown, sets and rests, and checks the timer text, the sound
 * FWorkout plays and the states of the buttons. The elapsed-time clock runs on real time, so the
 * duration checks sleep the thread rather than only advancing the looper.
 */
package com.garmevel.workouttempo.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

public class WorkoutTest extends AppTestBase {

	private void start(int reps, int sets, int rest, boolean buffer, boolean auto) {
		MySharedPreference pref = MySharedPreference.getInstance(RuntimeEnvironment.getApplication());
		// Tempo index 2 is stored, and a weight of 1440 makes calories reach a whole number after
		// one second of work.
		pref.saveWorkoutTempo(null, reps, sets, rest, 2, buffer, auto);
		pref.saveProfile(null, "Ann", 0, 30, 170, 1440, "", "");
		// The activity is launched after storing, so the page reads these values.
		launch();
	}

	/** The sound FWorkout plays now, or null when it plays none. */
	private DataSource playing() {
		// Reads FWorkout's private player by reflection.
		MediaPlayer player = ReflectionHelpers.getField(page(0), "mPlayer");
		return player != null && player.isPlaying() ? shadowOf(player).getDataSource() : null;
	}

	private void giveUp() {
		click(R.id.btn_give_up);
		// OK on the confirmation ends the session.
		ShadowDialog.getLatestDialog().findViewById(R.id.btnOK).performClick();
		idle(0);
	}

	// Steps land half a second into a pass: the host moves its clock a little as each sound starts.
	@Test
	public void autoWorkoutRunsTwoSetsToCompletion() throws InterruptedException {
		start(2, 2, 1, true, true);
		// Pause is off before a start.
		assertFalse(view(R.id.btn_pause).isEnabled());
		click(R.id.btn_start);
		// With buffer on, a Get, Ready, Go countdown with a beep comes before the first rep.
		assertEquals("Get", text(R.id.text_timer));
		assertEquals(sound(R.raw.beep), playing());
		idle(1500);
		assertEquals("Ready", text(R.id.text_timer));
		idle(1000);
		assertEquals("Go", text(R.id.text_timer));
		idle(2000);
		// After Go the timer counts down the remaining reps to tempo_normal, and the start button
		// is hidden.
		assertEquals("2", text(R.id.text_timer));
		assertEquals(sound(R.raw.tempo_normal), playing());
		assertEquals(View.GONE, view(R.id.btn_start).getVisibility());

		// the duration and calories (5.0 x hours x 1440 kg) rise with each second worked
		for (int i = 0; i < 50 && text(R.id.text_duration).equals("0:00:00"); i++) {
			// Polls real time for up to 50 x 100 ms for the duration to leave 0:00:00.
			Thread.sleep(100);
			idle(0);
		}
		assertEquals("0:00:01", text(R.id.text_duration));
		// 5.0 x (1 / 3600 h) x 1440 kg = 2.
		assertEquals("2", text(R.id.text_calories));

		idle(1000);
		assertEquals("1", text(R.id.text_timer));
		idle(1000);
		// After the second rep, one set remains.
		assertEquals("1", text(R.id.text_sets));
		idle(1000);
		assertEquals(sound(R.raw.ticktock), playing());
		// During the rest ticktock plays, and pause is not offered.
		assertFalse(view(R.id.btn_pause).isEnabled());
		idle(2000);
		assertEquals("2", text(R.id.text_timer));
		assertEquals(sound(R.raw.tempo_normal), playing());
		idle(2000);
		// The last set ends at zero sets; the completion dialog greets the stored name, the sound
		// stops, start is enabled and give up is not.
		assertEquals("0", text(R.id.text_sets));
		Dialog done = ShadowDialog.getLatestDialog();
		assertEquals("Workout completed", ((TextView) done.findViewById(R.id.ynTitle)).getText());
		assertEquals("Well done, Ann!", ((TextView) done.findViewById(R.id.ynDescription)).getText());
		assertNull(playing());
		assertEquals("0", text(R.id.text_timer));
		assertTrue(view(R.id.btn_start).isEnabled());
		assertFalse(view(R.id.btn_give_up).isEnabled());
	}

	@Test
	public void zeroCountsAreRefused() {
		start(0, 2, 0, false, false);
		click(R.id.btn_start);
		// Zero reps are refused with a toast before any sound plays.
		assertEquals("Reps or Sets is 0", ShadowToast.getTextOfLatestToast());
		assertNull(playing());

		// Stored without a relaunch; the next start reads the new counts.
		MySharedPreference.getInstance(mActivity).saveWorkoutTempo(null, 1, 2, 0, 2, false, false);
		click(R.id.btn_start);
		click(R.id.btn_rest);
		// A rest with a zero period is refused the same way.
		assertEquals("rest period is 0", ShadowToast.getTextOfLatestToast());
		giveUp();
	}

	@Test
	public void pauseKeepsRemainingRepsAndGiveUpResets() {
		start(3, 2, 1, false, true);
		click(R.id.btn_start);
		idle(1500);
		// Without buffer the reps start at once; after 1500 ms one rep of three is done.
		assertEquals("2", text(R.id.text_timer));
		click(R.id.btn_pause);
		assertNull(playing());
		assertEquals(View.VISIBLE, view(R.id.btn_start).getVisibility());
		// While paused, start shows again and pause is disabled, and the timer holds through 3000
		// ms.
		assertFalse(view(R.id.btn_pause).isEnabled());
		idle(3000);
		assertEquals("2", text(R.id.text_timer));
		click(R.id.btn_start);
		assertEquals(sound(R.raw.tempo_normal), playing());
		idle(1500);
		assertEquals("1", text(R.id.text_timer));

		click(R.id.btn_give_up);
		Dialog dlg = ShadowDialog.getLatestDialog();
		assertEquals("Give up", ((TextView) dlg.findViewById(R.id.ynTitle)).getText());
		// Cancel keeps the session and its sound.
		dlg.findViewById(R.id.btnCancel).performClick();
		idle(0);
		assertFalse(dlg.isShowing());
		assertEquals(sound(R.raw.tempo_normal), playing());
		giveUp();
		assertNull(playing());
		assertEquals("0", text(R.id.text_timer));
		// Giving up resets the timer, sets, duration and calories.
		assertEquals("2", text(R.id.text_sets));
		assertEquals("0:00:00", text(R.id.text_duration));
		assertEquals("0", text(R.id.text_calories));
	}

	@Test
	public void leavingDropsTheCountdownAndAQuickRestartKeepsOneClock() throws InterruptedException {
		start(3, 2, 1, true, true);
		click(R.id.btn_start);
		idle(1500);
		assertEquals("Ready", text(R.id.text_timer));
		// Leaving in the middle of the countdown drops it: back on the page after 5000 ms, the
		// timer is 0 and nothing plays.
		click(R.id.tab_tempo);
		idle(5000);
		click(R.id.tab_workout);
		assertEquals("0", text(R.id.text_timer));
		assertNull(playing());

		// started again before the first session's clock wakes: only one clock counts
		click(R.id.btn_start);
		// A real sleep of 1500 ms must show one second, not two, so the earlier session's clock no
		// longer counts.
		Thread.sleep(1500);
		idle(0);
		assertEquals("0:00:01", text(R.id.text_duration));
		// Leaving again ends the session.
		click(R.id.tab_tempo);
	}

	@Test
	public void manualModeLetsTheUserChooseRestOrStart() {
		start(1, 3, 1, false, false);
		click(R.id.btn_start);
		idle(1500);
		// One rep done leaves two sets.
		assertEquals("2", text(R.id.text_sets));
		idle(2000);
		assertNull(playing());
		// In manual mode the page waits with rest and pause open and no sound playing.
		assertTrue(view(R.id.btn_rest).isEnabled());
		assertTrue(view(R.id.btn_pause).isEnabled());
		click(R.id.btn_rest);
		assertEquals(sound(R.raw.ticktock), playing());
		idle(3000);
		// After 3000 ms the rest has ended and nothing plays.
		assertNull(playing());
		click(R.id.btn_start);
		// Start then begins the next set at the one-rep count.
		assertEquals("1", text(R.id.text_timer));
		assertEquals(sound(R.raw.tempo_normal), playing());
		giveUp();
	}
}
