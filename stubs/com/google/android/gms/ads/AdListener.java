/*
 * Stand-in for the Google ads SDK, which no registry here serves: the callbacks the app overrides.
 */
package com.google.android.gms.ads;

/**
 * Unlike the SDK's AdListener, it has no onAdOpened or onAdClosed callbacks.
 */
public class AdListener {

	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
