/*
 * Stand-in for the ad SDK's AdListener: a() is called when an ad has loaded, c() when an ad has
 * closed. The stand-in serves no ads, so neither is ever called.
 */
package com.google.android.gms.ads;

public class AdListener {
    public void a() {
    }

    public void c() {
    }
}
