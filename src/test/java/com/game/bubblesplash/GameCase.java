package com.game.bubblesplash;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.game.bubble.LevelChooseScreen;
import com.game.bubble.MainScreen;
import com.game.bubble.entity.Bubble;
import com.game.bubble.model.Context;

/** Plays the game screen as a user: level choose cells, grid cells, controls and dialog buttons, at points taken from the screens' layout. */
abstract class GameCase extends AppCase {
	// Game screen controls (centres): back, previous, replay, next and hint, on the bottom bar.
	static final float BAR_Y = 36, BACK_X = 32.88f, PREV_X = 140.64f, REPLAY_X = 190.56f, NEXT_X = 240.48f, HINT_X = 421.5f;
	// Dialog rows: next level / play again (game over), play again / quit, more games.
	static final float ROW1 = 384.4f, ROW2 = 318.4f, ROW3 = 252.4f;

	/** Launches, saves the given level records (pages 1, 2, ...) as a player's earlier progress, then opens Puzzle. */
	protected LevelChooseScreen toLevelChoose(String... pages) {
		toMainMenu();
		Preferences prefs = prefs();
		for (int i = 0; i < pages.length; i++) prefs.putString("BubbleRecord" + (i + 1), pages[i]);
		prefs.flush();
		device.tap(240, 424);
		return waitFor(LevelChooseScreen.class);
	}

	/** A page record: the given "state,best" pairs, then locked levels up to 30. */
	static String page(String... pairs) {
		StringBuilder b = new StringBuilder(String.join(";", pairs));
		for (int i = pairs.length; i < 30; i++) b.append(i == 0 ? "" : ";").append("3,-1");
		return b.toString();
	}

	/** Taps level n's cell on the level choose page shown and waits until its bubbles have fallen. */
	protected MainScreen openLevel(int n) {
		tapLevelCell((n - 1) % 30);
		MainScreen main = waitFor(MainScreen.class);
		waitState(1);
		return main;
	}

	protected MainScreen main() {
		return (MainScreen) screen();
	}

	protected int state() {
		assertTrue("left the game screen for " + screen(), screen() instanceof MainScreen);
		return this.<Integer>field(main(), "gameState");
	}

	/** Runs the display until the game screen's state machine reaches one of the states, 15 s at most. */
	protected void waitState(int... states) {
		for (int i = 0; i < 150; i++) {
			for (int s : states) if (state() == s) return;
			device.frames(100);
		}
		fail("game state stuck at " + state());
	}

	/** Taps grid item s (1-based, as in levels.dat). */
	protected void cell(int s) {
		device.tap(56 + 92 * ((s - 1) % 5), 118 + 92 * ((s - 1) / 5));
	}

	/** Plays the shown level's solution, each tap once the grid is idle, and waits for a dialog to settle. */
	protected void solve() {
		int level = field(main(), "lastLevel");
		for (int s : Context.levelData.get(level).solutionSeq) {
			waitState(1);
			cell(s);
		}
		waitState(3, 4);
	}

	protected int bubbleState(int s) {
		Bubble[][] m = field(main(), "bubbleMatrix");
		return m[(s - 1) / 5][(s - 1) % 5].getState();
	}

	protected static String text(Object owner, String label) {
		return AppCase.<Label>field(owner, label).getText().toString();
	}

	protected int intField(String name) {
		return this.<Integer>field(main(), name);
	}
}
