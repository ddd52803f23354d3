/*
 * Stand-in for the Google ads SDK, which no registry here serves: a banner view that shows
 * nothing and reports each load as loaded, or as failed when offline, until it is destroyed.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

	private final AdLoader loader;

	public AdView(Context context) {
		super(context);
		loader = new AdLoader(context);
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdSize(AdSize adSize) {
	}

	public void setAdListener(AdListener adListener) {
		loader.setAdListener(adListener);
	}

	/**
	 * Unlike the SDK, it loads even when no ad unit ID or size was set.
	 */
	public void loadAd(AdRequest adRequest) {
		loader.loadAd();
	}

	public void destroy() {
		loader.setAdListener(null);
	}
}
