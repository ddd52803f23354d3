/*
 * Stand-in for the Google ads SDK, which no registry here serves: a banner view that shows
 * nothing and reports each load as loaded.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

	private final AdLoader loader = new AdLoader();

	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdSize(AdSize adSize) {
	}

	public void setAdListener(AdListener adListener) {
		loader.setAdListener(adListener);
	}

	public void loadAd(AdRequest adRequest) {
		loader.loadAd();
	}
}
