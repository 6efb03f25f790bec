// Stand-in for the ads SDK's InterstitialAd. There is no ad server here: loadAd leaves an ad
// loaded at once, and show() logs it, unloads it and closes it as a person would.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {

	private static final String TAG = "InterstitialAd";

	private final Context context;
	private String adUnitId;
	private AdListener adListener;
	private boolean loaded;

	public InterstitialAd(Context context) {
		this.context = context;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest request) {
		// Test devices only go to the log here; the SDK sends the request to its server and can
		// fail to load, which this stub never does.
		Log.i(TAG, "load " + adUnitId + " test devices " + request.testDevices);
		loaded = true;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		if (!loaded) {
			return;
		}
		Log.i(TAG, "show " + adUnitId + " in " + context.getPackageName());
		loaded = false;
		if (adListener != null) {
			adListener.onAdClosed();
		}
	}
}
