/*
 * Stand-in for the Google ads SDK, which no registry here serves. Every ad "loads" at once, or
 * fails when there is no network: the listener set by then hears onAdLoaded or onAdFailedToLoad
 * on the main thread, so the app's ad paths run.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;

class AdLoader {

	private static final int ERROR_CODE_NETWORK_ERROR = 2;

	private final Context context;
	private AdListener adListener;
	private boolean loaded;

	AdLoader(Context context) {
		this.context = context;
	}

	void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	/**
	 * Unlike the SDK, no request is sent; the result depends only on whether an active network
	 * exists.
	 */
	void loadAd() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				loaded = cm.getActiveNetworkInfo() != null;
				if (adListener == null) {
					return;
				}
				if (loaded) {
					adListener.onAdLoaded();
				} else {
					adListener.onAdFailedToLoad(ERROR_CODE_NETWORK_ERROR);
				}
			}
		});
	}

	boolean isLoaded() {
		return loaded;
	}
}
