/*
 * Checks the app's first start. The loading screen holds until the fifth timer tick, and the main
 * menu then has the first-run preferences. At launch the activity sets up its banners, its
 * interstitial and its ad-service sessions.
 */
package com.game.bubblesplash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.game.bubble.LoadingScreen;
import com.game.bubble.MainMenuScreen;
import com.game.candycandysplash.R;

import org.junit.Test;

public class StartTest extends AppCase {
	@Test
	public void loadingScreenStaysFiveSecondsThenMainMenuOnFirstRunState() {
		toMainMenu();
		// Fresh preferences hold the starting level records with sound on, and Date is set to the
		// activity's own date.
		assertTrue(prefs().getString("BubbleRecord1").startsWith("0,-1;3,-1;3,-1"));
		assertEquals(30, prefs().getString("BubbleRecord2").split(";").length);
		assertFalse(prefs().getString("BubbleRecord2").contains("0,"));
		assertTrue(prefs().getBoolean("SoundEabled"));
		assertEquals(device.activity.getDate(), prefs().getString("Date"));
	}

	@Test
	public void loadingScreenWaitsForFiveTimerTicks() {
		// Skipped on Arm, where Device.FRAMES is false and no frames run, because this wait is
		// measured in frames.
		org.junit.Assume.assumeTrue(Device.NO_FRAMES, Device.FRAMES);
		device = new Device(true);
		// The timer ticks at once and then every second: the fifth tick comes after 4 s.
		device.frames(3000);
		// Three seconds in, before the fifth tick, the loading screen is still up.
		assertTrue(screen() instanceof LoadingScreen);
		waitFor(MainMenuScreen.class);
	}

	@Test
	public void activityBuildsOverlaysAndBanners() {
		device = new Device(true);
		assertEquals(View.GONE, device.activity.mAdMobBanner.getVisibility());
		assertEquals(View.VISIBLE, device.activity.mAdMobBannerBottom.getVisibility());
		// Already loaded at launch, because the InterstitialAd used here marks itself loaded
		// inside loadAd.
		assertTrue(device.activity.mInterstitialAd.isLoaded());
		assertTrue(logged("Chartboost", "startSession"));
		assertTrue(logged("Tapjoy", "send video_unit"));
		// Back during loading exits the app.
		device.back();
		assertTrue(device.activity.isFinishing());
		// No quit dialog is built: back during loading finishes the activity without asking.
		assertEquals(null, device.activity.findViewById(R.id.btn_quit_yes));
	}
}
