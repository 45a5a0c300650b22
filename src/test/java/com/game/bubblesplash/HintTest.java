/*
 * Tests the game screen's hint button and the Tapjoy points that refill it. On a first launch
 * there are 3 hints. Each tap spends one, saves the count under HintCount and shows the hint
 * panel. At 0, a second button takes over and opens the offer wall. Points that Tapjoy reports are
 * spent and added to the saved count, whether they arrive during play, during loading or before
 * any game screen has shown.
 */
package com.game.bubblesplash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import com.badlogic.gdx.Preferences;
import com.game.bubble.LevelChooseScreen;
import com.game.bubble.MainMenuScreen;
import com.game.bubble.entity.HintPanel;
import com.tapjoy.TapjoyConnect;

import org.junit.Test;

public class HintTest extends GameCase {
	private String hintButton() {
		// The hint button's label, which shows how many hints are left.
		return text(field(main(), "helpButtonA"), "text");
	}

	private boolean moreHintsButtonShown() {
		return this.<com.badlogic.gdx.scenes.scene2d.Actor>field(main(), "helpButtonB").isVisible();
	}

	@Test
	public void hintsShowTheSolutionThenTheOfferWallTurnsPointsIntoHints() {
		toLevelChoose();
		openLevel(1);
		assertEquals("3", hintButton());
		assertFalse(field(main(), "bShowHint"));
		device.tap(HINT_X, BAR_Y);
		assertEquals(2, prefs().getInteger("HintCount"));
		assertEquals("2", hintButton());
		assertTrue(field(main(), "bShowHint"));
		HintPanel panel = field(main(), "hintPanel");
		assertEquals("Hint: 13", text(panel, "hintText")); // item 18 is cell 13 counted from the top row
		device.tap(HINT_X, BAR_Y);
		device.tap(HINT_X, BAR_Y);
		assertEquals(0, prefs().getInteger("HintCount"));
		assertTrue(moreHintsButtonShown());

		TapjoyConnect connected = TapjoyConnect.getTapjoyConnectInstance();
		// The connected instance is put back afterwards, so the later taps reach a live offer
		// wall.
		Device.setStatic(TapjoyConnect.class, "instance", null); // Tapjoy has not connected (yet, or it failed)
		device.tap(HINT_X, BAR_Y); // get hints: no offer wall to show
		device.frames(300);
		assertTrue(moreHintsButtonShown());
		Device.setStatic(TapjoyConnect.class, "instance", connected);

		clearLog();
		device.tap(HINT_X, BAR_Y); // get hints: the offer wall opens and closes with a balance of 0
		device.frames(300);
		assertTrue(logged("Tapjoy", "showOffers"));
		assertTrue(logged("Tapjoy", "getTapPoints"));
		assertTrue(moreHintsButtonShown());
		assertEquals(0, prefs().getInteger("HintCount"));

		// With 2 points waiting, the next tap spends them all, adds 2 to the 0 left and brings
		// back the plain hint button.
		Device.setTapPoints(2);
		device.tap(HINT_X, BAR_Y);
		device.frames(300);
		assertTrue(logged("Tapjoy", "spendTapPoints 2"));
		assertFalse(moreHintsButtonShown());
		assertEquals("2", hintButton());
		assertEquals(2, prefs().getInteger("HintCount"));
	}

	@Test
	public void pointsArrivingDuringLoadingAreKeptAsHints() {
		device = new Device(true);
		device.finish();
		Device.setTapPoints(2);
		device = new Device(false); // same process: Tapjoy's connection lives on and answers during loading
		device.frames(500);
		assertNull(field(game(), "mainScreen")); // still loading
		// 5 is the 3 of a first launch plus the 2 points, saved while the game screen is still
		// null.
		assertEquals(5, prefs().getInteger("HintCount"));
		// The steps after this need drawn frames, so the test is skipped where they are not
		// available.
		assumeTrue(Device.NO_FRAMES, Device.FRAMES);
		waitFor(MainMenuScreen.class);
		device.tap(240, 424);
		waitFor(LevelChooseScreen.class);
		openLevel(1);
		assertEquals("5", hintButton());
	}

	@Test
	public void pointsArrivingBeforeTheGameScreenShowsAddToTheSavedCount() {
		toMainMenu(); // a new process: the game screen has not shown yet
		Preferences saved = prefs();
		// Starting from a saved 0 shows that the points are added to the stored count.
		saved.putInteger("HintCount", 0);
		saved.flush();
		Device.setTapPoints(2);
		// A resume asks Tapjoy for the balance again, which is how the waiting points are found.
		device.pause();
		device.resume();
		device.frames(300);
		assertTrue(logged("Tapjoy", "spendTapPoints 2"));
		assertEquals(2, prefs().getInteger("HintCount"));
		device.tap(240, 424);
		waitFor(LevelChooseScreen.class);
		openLevel(1);
		assertEquals("2", hintButton());
	}
}
