/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads), an ad service that is not
 * rebuilt: no network.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {
	}
}
