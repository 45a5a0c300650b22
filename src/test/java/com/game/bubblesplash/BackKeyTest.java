package com.game.bubblesplash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.game.bubble.LevelChooseScreen;
import com.game.bubble.MainMenuScreen;
import com.game.bubble.MainScreen;
import com.game.candycandysplash.R;

import org.junit.Test;

public class BackKeyTest extends AppCase {
	/** The quit dialog's layout (quitdialog), once the activity has added it. */
	private View quitDialog() {
		View yes = device.activity.findViewById(R.id.btn_quit_yes);
		return yes == null ? null : (View) yes.getParent();
	}

	@Test
	public void backFollowsTheWayInAndOnTheMenuAsksToQuit() {
		toMainMenu();
		device.tap(240, 424);
		waitFor(LevelChooseScreen.class);
		tapLevelCell(0); // level 1
		waitFor(MainScreen.class);
		device.back();
		assertTrue(screen() instanceof LevelChooseScreen);
		device.back();
		assertTrue(screen() instanceof MainMenuScreen);

		device.tap(240, 336);
		waitFor(MainScreen.class);
		device.back();
		assertTrue(screen() instanceof MainMenuScreen);
		assertNull(quitDialog());

		device.back();
		assertEquals(View.VISIBLE, quitDialog().getVisibility());
		assertTrue(screen() instanceof MainMenuScreen);
		assertFalse(device.activity.isFinishing());
	}

	/** MainActivity.gameExit, which the back key calls on the main menu, and the dialog's buttons: Android only, no frames needed. */
	@Test
	public void quitDialogButtonsAndRepeatedExit() {
		device = new Device(true);
		device.activity.gameExit();
		device.idle();
		assertEquals(View.VISIBLE, quitDialog().getVisibility());
		// A second back while it shows keeps it up.
		device.activity.gameExit();
		device.idle();
		assertEquals(View.VISIBLE, quitDialog().getVisibility());

		release(R.id.btn_quit_moregame);
		assertTrue(logged("Chartboost", "showMoreApps"));
		assertEquals(View.VISIBLE, quitDialog().getVisibility());

		release(R.id.btn_quit_no);
		assertEquals(View.GONE, quitDialog().getVisibility());
		assertFalse(device.activity.isFinishing());
		// It opens again after a cancel (the layout is added only once).
		device.activity.gameExit();
		device.idle();
		assertEquals(View.VISIBLE, quitDialog().getVisibility());

		release(R.id.btn_quit_yes);
		assertTrue(device.activity.isFinishing());
	}
}
