// Stand-in for the ads SDK's AdListener (no ads service here): only what UsaGayWorld calls.
package com.google.android.gms.ads;

public abstract class AdListener {

	/** Called when a shown ad is closed. */
	public void onAdClosed() {
	}
}
