package com.game.bubblesplash;

import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import android.view.MotionEvent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.game.bubble.BubbleGame;
import com.game.bubble.MainMenuScreen;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;

/** Launches MainActivity on the device stand-in, as a new process, and reads what the app shows and keeps. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {
	protected Device device;

	/** Starts the app and runs the display until the main menu shows. */
	protected void toMainMenu() {
		assumeTrue(Device.NO_FRAMES, Device.FRAMES);
		device = new Device(true);
		waitFor(MainMenuScreen.class);
	}

	protected BubbleGame game() {
		return (BubbleGame) Gdx.app.getApplicationListener();
	}

	protected Screen screen() {
		return game().getScreen();
	}

	/** Runs the display until a screen of the type shows, for 12 s at most, and draws it once. */
	protected <T extends Screen> T waitFor(Class<T> type) {
		for (int i = 0; i < 120 && !type.isInstance(screen()); i++) device.frames(100);
		assertTrue("expected " + type.getSimpleName() + " but shows " + screen(), type.isInstance(screen()));
		// A stage maps touches only once it has drawn (Stage.draw updates its camera).
		device.frames(100);
		return type.cast(screen());
	}

	/** Taps a cell (0-based, row by row from the top) of the level choose page shown: its Panel at x 72, y 80, 52 wide cells 65 apart from (12, 421.25). */
	protected void tapLevelCell(int cell) {
		device.tap(110 + 65 * (cell % 5), 527.25f - 65 * (cell / 5));
	}

	/** Lifts a finger from an Android button of an overlay (its listener acts on ACTION_UP). */
	protected void release(int id) {
		MotionEvent up = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0);
		device.activity.findViewById(id).dispatchTouchEvent(up);
		up.recycle();
		device.frames(100);
	}

	protected Preferences prefs() {
		return Gdx.app.getPreferences("Bubble");
	}

	/** Whether a stand-in or the app logged a line containing the text under the tag. */
	protected static boolean logged(String tag, String text) {
		return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.contains(text));
	}

	protected static void clearLog() {
		ShadowLog.clear();
	}

	@SuppressWarnings("unchecked")
	protected static <T> T field(Object owner, String name) {
		try {
			Class<?> type = owner.getClass();
			while (true) {
				try {
					Field f = type.getDeclaredField(name);
					f.setAccessible(true);
					return (T) f.get(owner);
				} catch (NoSuchFieldException e) {
					type = type.getSuperclass();
					if (type == null) throw e;
				}
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	@After
	public void finish() {
		if (device != null && !device.activity.isDestroyed()) device.finish();
	}
}
