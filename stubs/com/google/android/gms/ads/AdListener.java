/*
 * Stand-in for the ad SDK's AdListener: onAdLoaded() is called when an ad has loaded, onAdClosed()
 * when an ad has closed. The stand-in serves no ads, so onAdLoaded() is never called, and
 * onAdClosed() only once a test has set an interstitial loaded.
 */
package com.google.android.gms.ads;

public class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
