/*
 * Checks the rating dialog that checkRate shows once the TIME countdown in SAVE has run out,
 * including its title and text. button3 opens the Play Store page and sets RATE_IT false. button2
 * puts TIME back to 9 and leaves RATE_IT true. button1 sets RATE_IT false, after which a run-out
 * countdown shows no new dialog.
 */
package com.talritia;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.talritia.clarence.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RatePromptTest {
	/**
	 * These are the same SAVE preferences the app reads, so a test can set the countdown before a
	 * launch.
	 */
	private final SharedPreferences save = RuntimeEnvironment.getApplication().getSharedPreferences("SAVE", 0);

	@Before
	public void setUp() throws Exception {
		Launch.reset();
	}

	/** Launches with the countdown at its last step, so this launch takes TIME to -1. */
	private Dialog promptAfterCountdown() throws Exception {
		save.edit().putInt("TIME", 0).commit();
		Launch.start();
		FullActivity.checkRate();
		Launch.idle();
		// Returns the newest dialog shown in this test, or null if none was shown.
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void promptShowsAfterCountdownAndRateOpensStorePageOnce() throws Exception {
		Dialog dialog = promptAfterCountdown();
		assertTrue(dialog.isShowing());
		assertEquals(dialog.getContext().getString(R.string.rate), shadowOf(dialog).getTitle());
		assertEquals(dialog.getContext().getString(R.string.rate5star), ((TextView) dialog.findViewById(R.id.rank_dialog_text1)).getText().toString());

		dialog.findViewById(R.id.rank_dialog_button3).performClick();
		Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.talritia.clarence.google", store.getDataString());
		assertFalse(save.getBoolean("RATE_IT", true));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void promptWaitsForCountdownAndHonoursNoAndLater() throws Exception {
		Launch.start();
		FullActivity.checkRate();
		Launch.idle();
		// A fresh countdown stands at 8 after this launch, which is not run out, so no dialog
		// appears.
		assertNull(ShadowDialog.getLatestDialog());

		Dialog dialog = promptAfterCountdown();
		dialog.findViewById(R.id.rank_dialog_button2).performClick();
		// button2 restarts the countdown at 9 without turning the prompt off.
		assertEquals(9, save.getInt("TIME", 0));
		assertTrue(save.getBoolean("RATE_IT", false));

		dialog = promptAfterCountdown();
		dialog.findViewById(R.id.rank_dialog_button1).performClick();
		assertFalse(save.getBoolean("RATE_IT", true));
		save.edit().putInt("TIME", 0).commit();
		Launch.start();
		FullActivity.checkRate();
		Launch.idle();
		// Once button1 has set RATE_IT false, a run-out countdown shows nothing new: the latest
		// dialog is still the one dismissed above.
		assertEquals(dialog, ShadowDialog.getLatestDialog());
	}
}
