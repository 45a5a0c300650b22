/*
 * Taps each main menu button. More games logs a Chartboost call and stays on the menu. Challenge
 * sets Context.model to 1 and opens the game screen with the top banner. Puzzle sets it to 0 and
 * opens level choose on page 1 with the bottom banner. The sound toggle swaps between two buttons,
 * saves its state under "SoundEabled", and a new launch reads the saved state back.
 */
package com.game.bubblesplash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.game.bubble.LevelChooseScreen;
import com.game.bubble.MainMenuScreen;
import com.game.bubble.MainScreen;
import com.game.bubble.model.Context;

import org.junit.Test;

public class MainMenuTest extends AppCase {
	/** The sound buttons' centre: one button side (0.99 * the 60 high puzzle button) from the left, at 20% of the height. */
	static final float SOUND_X = 59.4f, SOUND_Y = 160;

	@Test
	public void moreChallengeAndPuzzleButtons() {
		toMainMenu();
		// y 248 is the more games button; 336 is challenge and 424 is puzzle.
		device.tap(240, 248);
		assertTrue(logged("Chartboost", "showMoreApps"));
		assertTrue(screen() instanceof MainMenuScreen);

		device.tap(240, 336);
		waitFor(MainScreen.class);
		assertEquals(1, Context.model);
		assertEquals(View.VISIBLE, device.activity.mAdMobBanner.getVisibility());
		assertEquals(View.GONE, device.activity.mAdMobBannerBottom.getVisibility());

		device.back();
		waitFor(MainMenuScreen.class);
		device.tap(240, 424);
		LevelChooseScreen choose = waitFor(LevelChooseScreen.class);
		assertEquals(0, Context.model);
		assertEquals("01 / 2", LevelChooseTest.page(choose));
		assertEquals(View.VISIBLE, device.activity.mAdMobBannerBottom.getVisibility());
		assertEquals(View.GONE, device.activity.mAdMobBanner.getVisibility());
	}

	/**
	 * Context.soundEnabled and the visible button must agree, and only one of the two buttons
	 * shows at a time.
	 */
	private void assertSoundShown(MainMenuScreen menu, boolean on) {
		assertEquals(on, Context.soundEnabled);
		assertEquals(on, this.<Actor>field(menu, "soundOpenButton").isVisible());
		assertEquals(!on, this.<Actor>field(menu, "soundCloseButton").isVisible());
	}

	@Test
	public void soundButtonSwapsSavesAndIsReadOnTheNextLaunch() {
		toMainMenu();
		MainMenuScreen menu = waitFor(MainMenuScreen.class);
		assertSoundShown(menu, true);

		device.tap(SOUND_X, SOUND_Y);
		assertSoundShown(menu, false);
		// With a default of true, a missing key would fail; only a saved false passes.
		assertFalse(prefs().getBoolean("SoundEabled", true));

		// A new process reads the saved setting back (the first launch read true).
		device.finish();
		// A new Device after finish is a new launch, so the menu reads the saved preference, not
		// the live flag.
		device = new Device(true);
		menu = waitFor(MainMenuScreen.class);
		assertSoundShown(menu, false);

		// The other form turns it back on.
		device.tap(SOUND_X, SOUND_Y);
		assertSoundShown(menu, true);
		// A default of false here means only a saved true passes.
		assertTrue(prefs().getBoolean("SoundEabled", false));
	}
}
