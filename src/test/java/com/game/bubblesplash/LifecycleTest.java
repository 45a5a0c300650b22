/*
 * Checks that the activity's pause, resume and finish reach the two ad banners, Tapjoy and Flurry.
 * Also checks that only the game screen shows the top banner, and that a level can still be
 * cleared after a pause.
 */
package com.game.bubblesplash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.game.bubble.LevelChooseScreen;
import com.game.bubble.MainMenuScreen;
import com.game.bubble.MainScreen;
import com.game.bubble.entity.Dialog;

import org.junit.Test;

public class LifecycleTest extends GameCase {
	/** Game screens show the top banner and hide the bottom one; the menus the reverse. */
	private void assertBanners(boolean game) {
		assertEquals(game ? View.VISIBLE : View.GONE, device.activity.mAdMobBanner.getVisibility());
		assertEquals(game ? View.GONE : View.VISIBLE, device.activity.mAdMobBannerBottom.getVisibility());
	}

	@Test
	public void lifecycleReachesTheBannersTapjoyAndFlurry() {
		device = new Device(true); // no frames needed: this runs on Arm too
		assertTrue(logged("Flurry", "onStartSession"));
		clearLog();
		device.pause();
		// There are two banners, so each lifecycle step logs its line once per banner.
		assertEquals(2, count("AdMob", "banner pause"));
		device.resume();
		assertEquals(2, count("AdMob", "banner resume"));
		assertTrue(logged("Tapjoy", "getTapPoints"));
		device.finish();
		assertTrue(logged("Flurry", "onEndSession"));
		assertEquals(2, count("AdMob", "banner destroy"));
	}

	@Test
	public void bannersFollowTheScreensAndPlayGoesOnAfterAPause() {
		toLevelChoose();
		assertBanners(false);
		openLevel(1);
		assertBanners(true);
		device.back();
		waitFor(LevelChooseScreen.class);
		assertBanners(false);
		device.back();
		waitFor(MainMenuScreen.class);
		assertBanners(false);
		device.tap(240, 336); // challenge
		waitFor(MainScreen.class);
		waitState(1);
		assertBanners(true);
		device.tap(BACK_X, BAR_Y);
		waitFor(MainMenuScreen.class);
		assertBanners(false);

		device.tap(240, 424);
		waitFor(LevelChooseScreen.class);
		openLevel(1);
		device.pause();
		device.resume();
		// Item 18 alone clears level 1, so reaching state 3 shows that the grid still takes
		// touches after the pause.
		cell(18);
		waitState(3);
		assertTrue(this.<Dialog>field(main(), "finishDialog").isVisible());
	}

	/**
	 * Counts the matching lines, where logged only tells whether one exists.
	 */
	private static long count(String tag, String text) {
		return org.robolectric.shadows.ShadowLog.getLogsForTag(tag).stream().filter(l -> l.msg.contains(text)).count();
	}
}
