/*
 * Stand-in for the ad SDK's AdListener: a() is called when an ad has loaded, c() when an ad has
 * closed. The stand-in serves no ads, so a() is never called, and c() only once a test has set an
 * interstitial loaded.
 */
package com.google.android.gms.ads;

public class AdListener {
    public void a() {
    }

    public void c() {
    }
}
