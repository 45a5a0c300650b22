// Stand-in for a Tapjoy event (placement), part of the Tapjoy stand-in: sending it reports that
// no content is available.
package com.tapjoy;

import android.content.Context;
import android.util.Log;

public class TJEvent {
	private final String name;
	private final TJEventCallback callback;

	public TJEvent(Context context, String name, TJEventCallback callback) {
		this.name = name;
		this.callback = callback;
	}

	public void enablePreload(boolean preload) {
		Log.i(TapjoyConnect.TAG, "enablePreload " + name + " " + preload);
	}

	public void send() {
		Log.i(TapjoyConnect.TAG, "send " + name);
		TapjoyConnect.post(new Runnable() {
			public void run() {
				callback.sendEventCompleted(TJEvent.this, false);
			}
		});
	}
}
