package com.game.bubblesplash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: launches MainActivity on the device stand-in as its host does, runs the display for
 * -Dseconds (by default long enough to pass the loading screen), then delivers the taps in -Dtaps
 * ("x,y;x,y" as screen points, x right and y down on the 480x800 screen), one a second. It checks
 * nothing: run it by name, `mvn -q test -Dtest=Start -Dtaps=240,376`.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void run() {
		Device device = new Device(true);
		device.frames(Long.getLong("seconds", 7) * 1000);
		String taps = System.getProperty("taps", "");
		for (String tap : taps.split(";")) {
			if (tap.isEmpty()) continue;
			String[] xy = tap.split(",");
			device.tap(Float.parseFloat(xy[0]), Device.HEIGHT - Float.parseFloat(xy[1]));
			device.frames(770);
		}
	}
}
