/*
 * Stand-in for the Google ads SDK, which no registry here serves: only the banner size the app
 * asks for.
 */
package com.google.android.gms.ads;

public class AdSize {

	/**
	 * It carries no width or height, unlike the SDK's AdSize.
	 */
	public static final AdSize SMART_BANNER = new AdSize();
}
