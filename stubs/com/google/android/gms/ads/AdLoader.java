/*
 * Stand-in for the Google ads SDK, which no registry here serves. Every ad "loads" at once: the
 * listener set by then hears onAdLoaded on the main thread, so the app's ad paths run.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

class AdLoader {

	private AdListener adListener;
	private boolean loaded;

	void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	void loadAd() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				loaded = true;
				if (adListener != null) {
					adListener.onAdLoaded();
				}
			}
		});
	}

	boolean isLoaded() {
		return loaded;
	}
}
