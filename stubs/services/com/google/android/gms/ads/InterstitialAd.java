// Stand-in for AdMob's full-screen ad, which needs Google's ad service. It behaves as a served
// blank ad: loadAd reports onAdLoaded to the listener set at that moment and the ad stays loaded
// until show(), which logs and reports onAdClosed.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
	private static final String TAG = "AdMob";
	private AdListener listener;
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		Log.i(TAG, "interstitial setAdUnitId " + adUnitId);
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		Log.i(TAG, "interstitial loadAd");
		loaded = true;
		if (listener != null) listener.onAdLoaded();
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		Log.i(TAG, "interstitial show");
		loaded = false;
		if (listener != null) listener.onAdClosed();
	}
}
