// Stand-in for the Tapjoy SDK (offer wall and its point currency), which needs Tapjoy's network
// service. Like that SDK it answers later on the main looper, never inside the caller's call.
// Points are earned by completing offers, which nobody can do here: the balance starts at 0.
package com.tapjoy;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Hashtable;

public class TapjoyConnect {
	static final String TAG = "Tapjoy";
	static final String CURRENCY = "Points";
	static TapjoyConnect instance;
	static int balance;
	private TapjoyViewNotifier viewNotifier;

	public static void requestTapjoyConnect(Context context, String appId, String secretKey,
			Hashtable<String, Object> flags, final TapjoyConnectNotifier notifier) {
		Log.i(TAG, "requestTapjoyConnect " + appId);
		post(new Runnable() {
			public void run() {
				if (instance == null) instance = new TapjoyConnect();
				notifier.connectSuccess();
			}
		});
	}

	static void post(Runnable answer) {
		new Handler(Looper.getMainLooper()).post(answer);
	}

	public static TapjoyConnect getTapjoyConnectInstance() {
		return instance;
	}

	public void setEarnedPointsNotifier(TapjoyEarnedPointsNotifier notifier) {
		Log.i(TAG, "setEarnedPointsNotifier");
	}

	public void setTapjoyViewNotifier(TapjoyViewNotifier notifier) {
		Log.i(TAG, "setTapjoyViewNotifier");
		viewNotifier = notifier;
	}

	public void setVideoNotifier(TapjoyVideoNotifier notifier) {
		Log.i(TAG, "setVideoNotifier");
	}

	public void getTapPoints(final TapjoyNotifier notifier) {
		Log.i(TAG, "getTapPoints");
		post(new Runnable() {
			public void run() {
				notifier.getUpdatePoints(CURRENCY, balance);
			}
		});
	}

	public void spendTapPoints(final int points, final TapjoySpendPointsNotifier notifier) {
		Log.i(TAG, "spendTapPoints " + points);
		post(new Runnable() {
			public void run() {
				if (points > balance) {
					notifier.getSpendPointsResponseFailed("Balance too low");
				} else {
					balance -= points;
					notifier.getSpendPointsResponse(CURRENCY, balance);
				}
			}
		});
	}

	/** The wall opens and, with no offer to complete, closes again. */
	public void showOffers(final TapjoyOffersNotifier notifier) {
		Log.i(TAG, "showOffers");
		post(new Runnable() {
			public void run() {
				notifier.getOffersResponse();
				if (viewNotifier == null) return;
				viewNotifier.viewWillOpen(0);
				viewNotifier.viewDidOpen(0);
				viewNotifier.viewWillClose(0);
				viewNotifier.viewDidClose(0);
			}
		});
	}
}
