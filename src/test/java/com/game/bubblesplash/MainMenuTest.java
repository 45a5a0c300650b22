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

	@Test
	public void soundButtonSwapsSavesAndIsReadOnTheNextLaunch() {
		toMainMenu();
		MainMenuScreen menu = waitFor(MainMenuScreen.class);
		assertTrue(Context.soundEnabled);
		assertTrue(this.<Actor>field(menu, "soundOpenButton").isVisible());
		assertFalse(this.<Actor>field(menu, "soundCloseButton").isVisible());

		device.tap(SOUND_X, SOUND_Y);
		assertFalse(Context.soundEnabled);
		assertFalse(this.<Actor>field(menu, "soundOpenButton").isVisible());
		assertTrue(this.<Actor>field(menu, "soundCloseButton").isVisible());
		assertFalse(prefs().getBoolean("SoundEabled", true));

		// A new process reads the saved setting back (the first launch read true).
		device.finish();
		device = new Device(true);
		menu = waitFor(MainMenuScreen.class);
		assertFalse(Context.soundEnabled);
		assertFalse(this.<Actor>field(menu, "soundOpenButton").isVisible());
		assertTrue(this.<Actor>field(menu, "soundCloseButton").isVisible());

		// The other form turns it back on.
		device.tap(SOUND_X, SOUND_Y);
		assertTrue(Context.soundEnabled);
		assertTrue(this.<Actor>field(menu, "soundOpenButton").isVisible());
		assertFalse(this.<Actor>field(menu, "soundCloseButton").isVisible());
		assertTrue(prefs().getBoolean("SoundEabled", false));
	}
}
