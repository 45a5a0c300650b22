package com.game.bubblesplash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.MathUtils;
import com.game.bubble.MainMenuScreen;
import com.game.bubble.MainScreen;
import com.game.bubble.entity.Bubble;
import com.game.bubble.entity.Dialog;
import com.game.bubble.model.Context;

import org.junit.Test;

import java.util.Random;

public class ChallengeTest extends GameCase {
	private int bigCascades;

	/** Bubbles not yet burst, once every bubble has finished its animation and the grid has idled a frame. */
	private int settledBubbles() {
		for (int i = 0; i < 50; i++) {
			device.frames(100);
			int live = 0;
			boolean moving = false;
			for (Bubble[] row : this.<Bubble[][]>field(main(), "bubbleMatrix")) {
				for (Bubble b : row) {
					if (b.getState() != Bubble.STATE_BREAK) live++;
					if (b.getState() % 2 == 1) moving = true;
				}
			}
			if (!moving) return live;
		}
		throw new AssertionError("bubbles never settle");
	}

	/** Plays each level's solution until the touches run out, checking every tap's points and touches. */
	private int playToGameOver() {
		int score = 0, touches = 10, level = -1, step = 0;
		MainScreen main = main();
		for (int taps = 0; state() != 4; taps++) {
			assertTrue("too many taps", taps < 40);
			if (intField("lastLevel") != level) {
				assertTrue(intField("lastLevel") >= 4);
				assertNotEquals(level, intField("lastLevel"));
				level = intField("lastLevel");
				step = 0;
			}
			int before = settledBubbles();
			cell(Context.levelData.get(level).solutionSeq.get(step++));
			waitState(1, 4);
			// A cleared grid is replaced at once: then every bubble of the level burst.
			int bursts = intField("lastLevel") != level ? before : before - settledBubbles();
			if (bursts >= 6) bigCascades++;
			score += 10 * bursts + bursts * (bursts - 1); // 10, 12, 14, ... for each burst in a cascade
			touches += -1 + (bursts > 0 ? (bursts - 1) / 5 : 0); // one more on the 6th, 11th, ... burst
			assertEquals(String.valueOf(score), text(main, "scoreText"));
			assertEquals(String.valueOf(touches), text(main, "leftTouchCntText"));
		}
		return score;
	}

	@Test
	public void challengeScoresCascadesCarriesTouchesAndEndsWithTheScore() {
		toMainMenu();
		MathUtils.random = new Random(3); // a fixed run of levels
		com.badlogic.gdx.Preferences prefs = prefs();
		prefs.putBoolean("HaveRated", true); // the 5th pass of the day would stop play with the rate prompt
		prefs.flush();
		device.frames(100);
		device.tap(240, 336);
		MainScreen main = waitFor(MainScreen.class);
		waitState(1);
		assertEquals(Context.CHALLENGE, Context.model);
		assertEquals("10", text(main, "leftTouchCntText"));
		assertEquals("0", text(main, "highScoreText"));

		int first = playToGameOver();
		Dialog over = field(main, "gameOverDialog");
		assertTrue(over.isVisible());
		assertEquals(Dialog.TITLE_TYPE_GAMEOVER_CHALLENGE, (int) this.<Integer>field(over, "title_type"));
		assertEquals(String.valueOf(first), text(over, "scoreText"));
		assertEquals(first, prefs().getInteger("highScore"));
		assertEquals(String.valueOf(first), text(main, "highScoreText"));

		device.tap(240, ROW1); // play again
		waitState(1);
		assertFalse(over.isVisible());
		assertEquals("0", text(main, "scoreText"));
		assertEquals("10", text(main, "leftTouchCntText"));
		assertEquals(String.valueOf(first), text(main, "highScoreText"));

		int second = playToGameOver();
		assertEquals(Math.max(first, second), prefs().getInteger("highScore"));
		assertTrue("no cascade reached a 6th burst", bigCascades > 0);
		device.tap(240, ROW2); // quit
		waitFor(MainMenuScreen.class);
	}
}
