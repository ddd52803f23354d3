/*
 * Stand-in for the Google ads SDK, which no registry here serves: an interstitial that loads at
 * once, unless offline, and shows nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

	private final AdLoader loader;

	public InterstitialAd(Context context) {
		loader = new AdLoader(context);
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
		loader.setAdListener(adListener);
	}

	public void loadAd(AdRequest adRequest) {
		loader.loadAd();
	}

	public boolean isLoaded() {
		return loader.isLoaded();
	}

	/**
	 * Unlike the SDK, it displays nothing and fires no open callbacks.
	 */
	public void show() {
	}
}
