/*
 * Checks the per-day pass counters kept in the game's preferences and what each pass leads to: an
 * AdMob interstitial, detected through the log, or a rating prompt that blocks input. The helpers
 * work together: put seeds preferences, pass drives one pass, and rateShown reads the prompt's
 * visibility. The tests then follow the prompt's Later and Rate buttons, and a restart with an
 * older stored date, which zeroes both counters.
 */
package com.game.bubblesplash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.game.bubble.MainMenuScreen;
import com.game.candycandysplash.R;

import org.junit.Test;

public class RateAndAdsTest extends GameCase {
	private static final String PUZZLE = "PassLevelCountPuzzle", CHALLENGE = "PassLevelCountChallenge";

	/**
	 * Stores by runtime type: Integer and Boolean get their own setters, and any other value is
	 * cast to String, so passing another type throws ClassCastException. The flush persists the
	 * change before the game acts on it.
	 */
	private void put(String key, Object value) {
		Preferences p = prefs();
		if (value instanceof Integer) p.putInteger(key, (Integer) value);
		else if (value instanceof Boolean) p.putBoolean(key, (Boolean) value);
		else p.putString(key, (String) value);
		p.flush();
	}

	private boolean rateShown() {
		View rate = device.activity.findViewById(R.id.btn_rate);
		// The prompt counts as shown when the parent of btn_rate is visible. Before that layout
		// exists, findViewById gives null and this answers false.
		return rate != null && ((View) rate.getParent()).getVisibility() == View.VISIBLE;
	}

	/** The nth pass of the day in a mode: whether it showed an interstitial. */
	private boolean pass(int type, String key, int n) {
		// Seeding the counter with n - 1 makes the next call the nth pass of the day; the assert
		// below checks that one call adds exactly one.
		put(key, n - 1);
		// Clearing the log first means the returned value reflects this pass alone.
		clearLog();
		game().addPassLevelCount(type);
		device.frames(100);
		assertEquals(n, prefs().getInteger(key));
		return logged("AdMob", "interstitial show");
	}

	@Test
	public void passesCountPerModeAndPickInterstitials() {
		device = new Device(true); // the count needs no frames: this runs on Arm too
		// Marked as rated, so the fifth pass brings an interstitial rather than the rating prompt
		// that the next test gets on an unrated fifth pass.
		put("HaveRated", true);
		assertTrue(pass(0, PUZZLE, 5));
		assertFalse(pass(0, PUZZLE, 6));
		assertTrue(pass(0, PUZZLE, 7));
		assertTrue(pass(0, PUZZLE, 10));
		assertFalse(pass(0, PUZZLE, 11));
		assertTrue(pass(0, PUZZLE, 28));
		assertFalse(pass(0, PUZZLE, 29));
		assertTrue(pass(0, PUZZLE, 30));
		assertTrue(pass(0, PUZZLE, 31));
		// The challenge counter is its own: its 7th pass doesn't touch the puzzle count.
		assertTrue(pass(1, CHALLENGE, 7));
		assertEquals(31, prefs().getInteger(PUZZLE));
	}

	@Test
	public void ratePromptStopsInputLaterOnlyHidesItAndANewDayCountsAgain() {
		toMainMenu();
		InputProcessor menu = Gdx.input.getInputProcessor();
		assertFalse(pass(0, PUZZLE, 5));
		assertTrue(rateShown());
		// While the prompt is up, libGDX has no input processor, so the game ignores touches.
		// Later restores the menu's processor without recording a rating or starting an activity.
		assertNull(Gdx.input.getInputProcessor());
		release(R.id.btn_later);
		assertFalse(rateShown());
		assertEquals(menu, Gdx.input.getInputProcessor());
		assertFalse(prefs().getBoolean("HaveRated"));
		assertNull(shadowOf(device.activity).getNextStartedActivity());

		// Nonzero counters with an older stored date: starting the app again in the same process
		// must zero both counters and store the activity's current date.
		put(CHALLENGE, 4);
		put("Date", "2000-01-01");
		device.finish();
		device = new Device(false);
		waitFor(MainMenuScreen.class);
		assertEquals(0, prefs().getInteger(PUZZLE));
		assertEquals(0, prefs().getInteger(CHALLENGE));
		assertEquals(device.activity.getDate(), prefs().getString("Date"));
	}

	@Test
	public void fifthClearOfTheDayAsksForARatingThatOpensTheStore() {
		toLevelChoose();
		put(PUZZLE, 4);
		openLevel(1);
		InputProcessor play = Gdx.input.getInputProcessor();
		clearLog();
		cell(18);
		waitState(3);
		assertTrue(rateShown());
		assertNull(Gdx.input.getInputProcessor());
		// The prompt also sets the main screen's bShowMask, which the Rate button clears again.
		assertTrue(field(main(), "bShowMask"));
		// No interstitial on this fifth pass, because HaveRated is still unset and the prompt
		// takes its place.
		assertFalse(logged("AdMob", "interstitial show"));

		release(R.id.btn_rate);
		assertFalse(rateShown());
		assertEquals(play, Gdx.input.getInputProcessor());
		assertFalse(field(main(), "bShowMask"));
		assertTrue(prefs().getBoolean("HaveRated"));
		// Rate marks HaveRated and starts a market intent for the app's own package.
		Intent store = shadowOf(device.activity).getNextStartedActivity();
		assertNotNull(store);
		assertEquals("market://details?id=com.game.candycandysplash", store.getDataString());
		device.tap(240, ROW1); // the game takes touches again
		waitState(1);
		assertEquals(2, intField("curLevel"));
	}
}
