/*
 * Plays puzzle levels through the game screen. It covers perfect and extra-touch clears, running
 * out of touches, the bottom-bar controls, and crossing from page 1 to page 2. Results are read
 * from the finish and game over dialogs and from the saved BubbleRecord pages, where each level's
 * pair is its state and best touches. A perfect clear saves state 2, and a longer clear saves 1. A
 * better replay raises the saved best and a worse one keeps it, and passing a level opens the
 * next. Dialog buttons are tapped by row: next level or play again, then play again or quit, then
 * more games.
 */
package com.game.bubblesplash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.game.bubble.LevelChooseScreen;
import com.game.bubble.MainScreen;
import com.game.bubble.entity.Bubble;
import com.game.bubble.entity.Dialog;

import org.junit.Test;

public class PuzzleTest extends GameCase {
	/**
	 * Dialogs are read straight from the game screen's fields, and titleOf gives the title_type
	 * they draw.
	 */
	private Dialog dialog(String name) {
		return field(main(), name);
	}

	private int titleOf(String name) {
		return this.<Integer>field(dialog(name), "title_type");
	}

	@Test
	public void perfectClearSavesUnlocksAndTheDialogButtonsAct() {
		toLevelChoose();
		MainScreen main = openLevel(1);
		Bubble[][] grid = field(main, "bubbleMatrix");
		// Item 18 is row (18-1)/5 = 3 and column (18-1)%5 = 2, and its centre is at 118 + 92*3 =
		// 394, the same point that cell(18) taps.
		assertEquals(394f, grid[3][2].getCenterY(), 0.01f); // item 18 has fallen into its cell
		assertEquals("1", text(main, "title"));
		cell(18);
		waitState(3);
		assertTrue(dialog("finishDialog").isVisible());
		assertEquals(Dialog.TITLE_TYPE_PERFECT, titleOf("finishDialog"));
		assertEquals("You completed the level in 1 touches.", text(dialog("finishDialog"), "info"));
		// "2,1" is a perfect clear in 1 touch. Level 2 becomes "0,-1" (open), and level 3 stays
		// "3,-1".
		assertTrue(prefs().getString("BubbleRecord1").startsWith("2,1;0,-1;3,-1"));

		clearLog();
		device.tap(240, ROW3); // more games
		assertTrue(logged("Chartboost", "showMoreApps"));
		assertTrue(dialog("finishDialog").isVisible());

		device.tap(240, ROW2); // play again
		waitState(1);
		assertFalse(dialog("finishDialog").isVisible());
		assertEquals(1, intField("curLevel"));
		assertEquals(0, intField("touchCnt"));
		// Play again rebuilds the level, so item 18 is red again and the touch count is back to 0.
		assertEquals(Bubble.STATE_RED, bubbleState(18));

		cell(18);
		waitState(3);
		device.tap(240, ROW1); // next level
		waitState(1);
		assertFalse(dialog("finishDialog").isVisible());
		assertEquals(2, intField("curLevel"));
		assertEquals("2", text(main, "title"));
	}

	@Test
	public void extraTouchPassesAndAWorseReplayKeepsTheBestRecord() {
		toLevelChoose();
		openLevel(1);
		// Item 13 bursts first; its foam reaches 18, whose foam reaches 23 only later: 23 is still a touch.
		cell(13);
		cell(23);
		waitState(3);
		assertEquals(Dialog.TITLE_TYPE_COMPLETE, titleOf("finishDialog"));
		assertEquals("You completed the level in 2 touches.", text(dialog("finishDialog"), "info"));
		// "1,2" is a pass with a best of 2 touches, not a perfect.
		assertTrue(prefs().getString("BubbleRecord1").startsWith("1,2;0,-1;3,-1"));

		device.tap(240, ROW2);
		waitState(1);
		cell(18);
		waitState(3);
		// A 1-touch replay raises the record to the perfect "2,1".
		assertTrue(prefs().getString("BubbleRecord1").startsWith("2,1;0,-1"));

		device.tap(240, ROW2);
		waitState(1);
		cell(13);
		cell(23);
		waitState(3);
		assertEquals(Dialog.TITLE_TYPE_COMPLETE, titleOf("finishDialog"));
		// The dialog still says complete, but the saved pair keeps the better perfect "2,1".
		assertTrue(prefs().getString("BubbleRecord1").startsWith("2,1;0,-1"));
	}

	@Test
	public void runningOutOfTouchesOpensGameOverAndEverySecondFailureShowsAnAd() {
		// Levels 1 to 3 passed in 1 touch each, level 4 open and the rest locked; level 4 allows 3
		// touches.
		toLevelChoose(page("1,1", "1,1", "1,1", "0,-1"));
		openLevel(4);
		device.tap(BACK_X, BAR_Y);
		waitFor(LevelChooseScreen.class);
		openLevel(4); // a second visit: each visit used to add one more stage listener
		clearLog();
		failLevelFour();
		device.frames(1000); // the dialog stays until a button is pressed
		assertEquals(4, state());
		assertTrue(dialog("gameOverDialog").isVisible());
		assertEquals(Dialog.TITLE_TYPE_GAMEOVER_PUZZLE, titleOf("gameOverDialog"));
		assertEquals("You didn't complete the level in 3 touches.", text(dialog("gameOverDialog"), "info"));
		// The first failure shows no interstitial; the second failure below does.
		assertFalse(logged("AdMob", "interstitial show"));

		device.tap(240, ROW3); // more games
		assertTrue(logged("Chartboost", "showMoreApps"));
		device.tap(240, ROW1); // play again
		waitState(1);
		assertFalse(dialog("gameOverDialog").isVisible());
		assertEquals(4, intField("curLevel"));
		assertEquals(0, intField("touchCnt"));
		assertEquals(Bubble.STATE_BLUE, bubbleState(11));

		failLevelFour();
		assertTrue(logged("AdMob", "interstitial show"));
		device.tap(240, ROW2); // quit
		waitFor(LevelChooseScreen.class);
		// Failing twice leaves level 4 open ("0,-1") with no best saved.
		assertTrue(prefs().getString("BubbleRecord1").startsWith("1,1;1,1;1,1;0,-1;3,-1"));
	}

	/** Level 4's three touches, none bursting: blue 11 twice, then yellow 14, under the dialog's middle button. */
	private void failLevelFour() {
		// The taps are not separated by waitState, so all three land before any settling.
		cell(11);
		cell(11);
		cell(14);
		waitState(4);
	}

	@Test
	public void controlsReloadTheRightLevelAndActOnceOnEveryVisit() {
		toLevelChoose(page("1,1", "1,1", "0,-1"));
		openLevel(1);
		// curLevel stays 1 because the previous control does nothing on the first level.
		device.tap(PREV_X, BAR_Y); // disabled on level 1
		assertEquals(1, intField("curLevel"));
		device.tap(BACK_X, BAR_Y);
		waitFor(LevelChooseScreen.class);
		// On a second visit each control must still act once.
		openLevel(1);
		device.tap(NEXT_X, BAR_Y);
		waitState(1);
		assertEquals(2, intField("curLevel"));
		device.tap(NEXT_X, BAR_Y);
		waitState(1);
		assertEquals(3, intField("curLevel"));
		assertEquals("3", text(main(), "title"));
		// The page record leaves level 4 locked ("3,-1"), so next does nothing.
		device.tap(NEXT_X, BAR_Y); // level 4 is locked
		assertEquals(3, intField("curLevel"));
		device.tap(PREV_X, BAR_Y);
		waitState(1);
		assertEquals(2, intField("curLevel"));
		cell(8); // yellow: one touch, no burst
		assertEquals(1, intField("touchCnt"));
		device.tap(REPLAY_X, BAR_Y);
		waitState(1);
		assertEquals(2, intField("curLevel"));
		assertEquals(0, intField("touchCnt"));
		assertEquals(Bubble.STATE_YELLOW, bubbleState(8));
		device.tap(HINT_X, BAR_Y);
		// 2 is the first launch's 3 hints less the one just spent.
		assertEquals(2, prefs().getInteger("HintCount"));
		device.tap(BACK_X, BAR_Y);
		waitFor(LevelChooseScreen.class);
	}

	@Test
	public void passingTheLastLevelOfAPageUnlocksTheFirstOfTheNext() {
		// Levels 1-29 passed and 30 open; on page 2 only level 60 is open.
		toLevelChoose("1,9;".repeat(29) + "0,-1", "3,-1;".repeat(29) + "0,-1");
		openLevel(30);
		solve();
		assertTrue(dialog("finishDialog").isVisible());
		// Level 30, the page's last pair, is saved as a perfect clear.
		assertTrue(prefs().getString("BubbleRecord1").endsWith(";2,5"));
		// Page 2's first level goes from locked to "0,-1", so next level can cross pages.
		assertTrue(prefs().getString("BubbleRecord2").startsWith("0,-1;3,-1"));
		device.tap(240, ROW1); // next level crosses to page 2
		waitState(1);
		assertEquals("31", text(main(), "title"));
		device.tap(PREV_X, BAR_Y);
		waitState(1);
		assertEquals("30", text(main(), "title"));
		device.tap(BACK_X, BAR_Y);
		waitFor(LevelChooseScreen.class);
		// This is the level choose screen's next-page button, which shows page 2.
		device.tap(349.44f, 132); // next page
		device.frames(300);
		// (60 - 1) % 30 = 29 taps the last cell of page 2, the only open level there.
		openLevel(60);
		assertEquals("60", text(main(), "title"));
		device.tap(NEXT_X, BAR_Y); // no level after 60
		assertEquals("60", text(main(), "title"));
	}
}
