package com.game.bubblesplash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.game.bubble.LevelChooseScreen;
import com.game.bubble.MainMenuScreen;
import com.game.bubble.MainScreen;
import com.game.bubble.entity.Panel;
import com.game.bubble.model.Context;
import com.game.bubble.model.LevelState;

import org.junit.Test;

public class LevelChooseTest extends AppCase {
	// Stage points from LevelChooseScreen.initial: the page buttons and the back button.
	static final float PREV_X = 129.6f, NEXT_X = 349.4f, PAGE_Y = 132, BACK_X = 51.8f, BACK_Y = 756;
	// SliderPanel drags are taken between 15% and 100% of its height (stage y 164 to 640).
	static final float DRAG_Y = 400;

	/** The page label, as SliderPanel.updatePageNumber writes it. */
	static String page(LevelChooseScreen choose) {
		Label label = field(field(choose, "sliderPanel"), "pageNumber");
		return label.getText().toString();
	}

	/** The state a cell of the first page draws (Panel.levelStateList). */
	static int cellState(LevelChooseScreen choose, int cell) {
		Array<Panel> panels = field(field(choose, "sliderPanel"), "panelList");
		Array<LevelState> states = field(panels.get(0), "levelStateList");
		return states.get(cell).state;
	}

	private LevelChooseScreen toLevelChoose() {
		toMainMenu();
		device.tap(240, 424);
		return waitFor(LevelChooseScreen.class);
	}

	@Test
	public void pagesCellsAndLevelTaps() {
		LevelChooseScreen choose = toLevelChoose();
		assertEquals("01 / 2", page(choose));
		assertEquals(LevelState.STATE_BLANK, cellState(choose, 0));
		assertEquals(LevelState.STATE_LOCKED, cellState(choose, 1));

		device.tap(NEXT_X, PAGE_Y);
		assertEquals("02 / 2", page(choose));
		device.tap(PREV_X, PAGE_Y);
		assertEquals("01 / 2", page(choose));
		device.drag(400, 80, DRAG_Y);
		assertEquals("02 / 2", page(choose));
		device.drag(80, 400, DRAG_Y);
		assertEquals("01 / 2", page(choose));

		// Level 2 is locked: nothing happens.
		tapLevelCell(1);
		assertTrue(screen() instanceof LevelChooseScreen);

		device.tap(BACK_X, BACK_Y);
		waitFor(MainMenuScreen.class);
		device.tap(240, 424);
		waitFor(LevelChooseScreen.class);
		tapLevelCell(0);
		MainScreen game = waitFor(MainScreen.class);
		assertEquals(0, Context.model);
		assertEquals(1, Context.level);
		assertEquals(1, (int) field(game, "curLevel"));
	}

	/** The page buttons are disabled at the ends, and neither they nor a drag leave the pages. */
	@Test
	public void pagingStopsAtTheEnds() {
		LevelChooseScreen choose = toLevelChoose();
		assertDisabled(choose, "prevPageButton", true);
		assertDisabled(choose, "nextPageButton", false);

		device.tap(NEXT_X, PAGE_Y);
		device.tap(NEXT_X, PAGE_Y);
		device.drag(400, 80, DRAG_Y);
		assertEquals("02 / 2", page(choose));
		assertDisabled(choose, "nextPageButton", true);
		assertDisabled(choose, "prevPageButton", false);

		device.tap(PREV_X, PAGE_Y);
		device.tap(PREV_X, PAGE_Y);
		assertEquals("01 / 2", page(choose));
		assertDisabled(choose, "prevPageButton", true);
		assertDisabled(choose, "nextPageButton", false);
	}

	/** A disabled ImageButtonActor draws its disabled image (state 3) and takes no touch. */
	private static void assertDisabled(LevelChooseScreen choose, String button, boolean disabled) {
		Object actor = field(choose, button);
		assertEquals(button + " state", disabled ? 3 : 2, (int) field(actor, "state"));
		assertEquals(button + " touchable", !disabled, (boolean) field(actor, "bTouchable"));
	}
}
