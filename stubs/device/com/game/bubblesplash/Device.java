// Device stand-in: what a phone gives a libGDX app and Robolectric doesn't. A renderer that draws
// nothing, the display's frames at 60 a second, touches on the game view and the back key, and the
// lifecycle calls with frames still coming. It launches MainActivity as its host does.
package com.game.bubblesplash;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.badlogic.gdx.utils.Timer;
import com.game.bubble.MainScreen;
import com.game.bubble.model.Context;
import com.tapjoy.TapjoyConnect;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL11;

public class Device {
	/** libGDX 0.9.9 ships its natives for x86 only: on Arm the game's frames can't run. */
	public static final boolean FRAMES = !System.getProperty("os.arch").matches("aarch64|arm.*");
	public static final String NO_FRAMES = "libGDX 0.9.9 has no natives for Arm, so the game's frames don't run here";
	public static final int WIDTH = 480, HEIGHT = 800;
	private static final long FRAME_NANOS = 16_666_667L;
	private static final GL11 gl = nothing(GL11.class);

	public final ActivityController<MainActivity> controller;
	public final MainActivity activity;
	private final AndroidGraphics graphics;

	/** A renderer (or EGL) that does nothing: every call answers 0, false or null, and strings are non-null. */
	public static <T> T nothing(Class<T> type) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (proxy, method, args) -> {
			Class<?> r = method.getReturnType();
			if (method.getName().equals("equals")) return proxy == args[0];
			if (method.getName().equals("hashCode")) return System.identityHashCode(proxy);
			if (r == String.class) return "stand-in";
			if (r == boolean.class) return false;
			if (r == int.class) return 0;
			if (r == long.class) return 0L;
			if (r == float.class) return 0f;
			return null;
		}));
	}

	/** Starts MainActivity; a new process first forgets what the game and the stand-ins kept for the last one. */
	public Device(boolean newProcess) {
		if (!FRAMES) GdxNativesLoader.disableNativesLoading = true;
		if (newProcess) {
			setStatic(TapjoyConnect.class, "instance", null);
			setStatic(TapjoyConnect.class, "balance", 0);
			setStatic(MainScreen.class, "failcount", 0);
			for (Field f : Context.class.getDeclaredFields()) {
				if (!Modifier.isFinal(f.getModifiers())) setStatic(Context.class, f.getName(), f.getType().isPrimitive() ? (f.getType() == boolean.class ? (Object) false : (Object) 0) : null);
			}
		}
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		// libGDX's timer thread serves the app it started under; the new app needs its own.
		setStatic(Timer.class, "thread", null);
		graphics = (AndroidGraphics) activity.getGraphics();
		if (FRAMES) {
			graphics.onSurfaceCreated(gl, null);
			graphics.onSurfaceChanged(gl, WIDTH, HEIGHT);
		}
		idle();
	}

	/** Tapjoy's point balance: earned by completing offers, which only a test can stand in for. */
	public static void setTapPoints(int points) {
		setStatic(TapjoyConnect.class, "balance", points);
	}

	static void setStatic(Class<?> type, String name, Object value) {
		try {
			Field f = type.getDeclaredField(name);
			f.setAccessible(true);
			f.set(null, value);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	public void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the display for the given time, one frame every 16.7 ms, idling the main looper between frames. */
	public void frames(long millis) {
		long end = System.nanoTime() + millis * 1_000_000L;
		do {
			long next = System.nanoTime() + FRAME_NANOS;
			if (FRAMES) graphics.onDrawFrame(gl);
			idle();
			long wait = next - System.nanoTime();
			if (wait > 0) sleep(wait);
		} while (System.nanoTime() < end);
	}

	private static void sleep(long nanos) {
		try {
			Thread.sleep(nanos / 1_000_000L, (int) (nanos % 1_000_000L));
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** A touch on the game view at a screen point (x right, y down). */
	public void touchScreen(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		graphics.getView().dispatchTouchEvent(event);
		event.recycle();
	}

	/** A tap at a stage point (y up). */
	public void tap(float x, float y) {
		touchScreen(MotionEvent.ACTION_DOWN, x, HEIGHT - y);
		frames(80);
		touchScreen(MotionEvent.ACTION_UP, x, HEIGHT - y);
		frames(150);
	}

	/** A horizontal drag at stage height y. */
	public void drag(float fromX, float toX, float y) {
		touchScreen(MotionEvent.ACTION_DOWN, fromX, HEIGHT - y);
		frames(50);
		for (int i = 1; i <= 10; i++) {
			touchScreen(MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 10, HEIGHT - y);
			frames(30);
		}
		touchScreen(MotionEvent.ACTION_UP, toX, HEIGHT - y);
		frames(300);
	}

	public void back() {
		activity.onBackPressed();
		frames(100);
	}

	/** Runs a lifecycle step while frames keep coming from another thread: libGDX waits for one to pause or finish. */
	public void withFrames(Runnable step) {
		Thread display = new Thread(() -> {
			while (!Thread.currentThread().isInterrupted()) {
				graphics.onDrawFrame(gl);
				sleep(FRAME_NANOS);
			}
		}, "display");
		display.start();
		try {
			step.run();
		} finally {
			display.interrupt();
			try {
				display.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	public void pause() {
		withFrames(() -> controller.pause());
	}

	public void resume() {
		controller.resume();
		frames(100);
	}

	/** Finishes the activity as its host does once it has called finish(). */
	public void finish() {
		withFrames(() -> controller.pause().stop().destroy());
	}
}
