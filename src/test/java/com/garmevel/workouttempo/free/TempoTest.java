/*
 * Checks the tempo page. Typed counts and the buffer and auto toggles are stored when the workout
 * tab is chosen again. The tempo list stores its choice and previews its sound. Each dialog saves
 * on OK but not on Cancel, and a number that fails to parse stops the storing of the fields after
 * it.
 */
package com.garmevel.workouttempo.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalranix.dialogfragment.DFBase;
import com.dalranix.dialogfragment.DFCustomized;
import com.dalranix.dialogfragment.DFTempo;
import com.dalranix.dialogfragment.DlgMessageOK;
import com.dalranix.dialogfragment.DlgMessageYN;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

public class TempoTest extends AppTestBase {

	/**
	 * Sets the text directly; nothing is stored until the page is left.
	 */
	private void type(int id, String text) {
		((EditText) view(id)).setText(text);
	}

	@Test
	public void tempoTabStoresTheWorkoutSetup() {
		launch();
		click(R.id.tab_tempo);
		// A fresh install shows 0 reps.
		assertEquals("0", text(R.id.edit_reps));
		type(R.id.edit_reps, "12");
		type(R.id.edit_sets, "3");
		type(R.id.edit_rest, "5");
		// These clicks leave buffer off and auto on, as checked after leaving the page.
		click(R.id.layout_buffer);
		click(R.id.layout_auto);

		click(R.id.tempo);
		Dialog tempo = ShadowDialog.getLatestDialog();
		ListView list = tempo.findViewById(R.id.list_tempo);
		// Five tempos are listed, with index 2 checked by default.
		assertEquals(5, list.getCount());
		assertEquals(2, list.getCheckedItemPosition());
		// Picking an item keeps the dialog open, updates the label and the stored index at once,
		// and starts a preview in the fragment tagged CUSTOMIZED.
		shadowOf(list).performItemClick(4);
		idle(0);
		assertTrue(tempo.isShowing());
		assertEquals("Pro", text(R.id.text_tempo));
		assertEquals(4, pref().getTempoTypeIndex());
		MediaPlayer preview = ReflectionHelpers.getField(
				mActivity.getSupportFragmentManager().findFragmentByTag("CUSTOMIZED"), "mPlayer");
		assertTrue(preview.isPlaying());
		assertEquals(sound(R.raw.tempo_pro), shadowOf(preview).getDataSource());

		// Add only opens a message; its OK closes that message and leaves the tempo dialog up.
		tempo.findViewById(R.id.btn_add).performClick();
		idle(0);
		Dialog message = ShadowDialog.getLatestDialog();
		assertEquals("Customize tempo", ((TextView) message.findViewById(R.id.ynTitle)).getText());
		assertEquals("Customized tempos are coming soon.",
				((TextView) message.findViewById(R.id.ynDescription)).getText());
		message.findViewById(R.id.btnOK).performClick();
		idle(0);
		assertFalse(message.isShowing());
		tempo.findViewById(R.id.btnOK).performClick();
		idle(0);
		assertFalse(tempo.isShowing());
		// OK on the tempo dialog releases the preview player, leaving it in END.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(preview).getState());

		// Leaving the tempo page stores the typed values, and the workout page then shows 12 reps.
		click(R.id.tab_workout);
		assertEquals(12, pref().getReps());
		assertEquals(3, pref().getSets());
		assertEquals(5, pref().getRestPeriods());
		assertFalse(pref().getEnableBuffer());
		assertTrue(pref().getAutoMode());
		assertEquals(4, pref().getTempoTypeIndex());
		assertEquals("12", text(R.id.text_reps));
	}

	@Test
	public void badNumberKeepsItsOldValueAndStopsTheRest() {
		launch();
		click(R.id.tab_tempo);
		type(R.id.edit_reps, "7");
		// The sets field fails to parse, so sets and the later rest field stay at 0, while reps,
		// parsed first, is stored.
		type(R.id.edit_sets, "x");
		type(R.id.edit_rest, "9");
		click(R.id.tab_workout);
		assertEquals(7, pref().getReps());
		assertEquals(0, pref().getSets());
		assertEquals(0, pref().getRestPeriods());
	}

	@Test
	public void dialogsCloseOnOkAfterSavingAndOnCancelWithout() {
		launch();
		DFBase[] dialogs = { new DFCustomized(), new DFTempo(), new DlgMessageOK(), new DlgMessageYN(),
				new DFCustomized() };
		for (int i = 0; i < dialogs.length; i++) {
			dialogs[i].showHelper(mActivity);
			idle(0);
			Dialog dlg = ShadowDialog.getLatestDialog();
			assertTrue(dlg.isShowing());
			dlg.findViewById(i < 4 ? R.id.btnOK : R.id.btnCancel).performClick();
			idle(0);
			assertFalse(dlg.isShowing());
		}
		assertEquals(4, ShadowLog.getLogsForTag("ActivityMain").stream()
				.filter(log -> log.msg.startsWith("dialogSaving")).count());

		click(R.id.tab_profile);
		click(R.id.layout_profile);
		Dialog profile = ShadowDialog.getLatestDialog();
		((EditText) profile.findViewById(R.id.edit_name)).setText("Bob");
		profile.findViewById(R.id.btnCancel).performClick();
		idle(0);
		assertFalse(profile.isShowing());
		// Cancel keeps the typed name out of the settings, and the BMI still shows --.
		assertEquals("", pref().getName());
		assertEquals("--", text(R.id.text_bmi));
	}
}
