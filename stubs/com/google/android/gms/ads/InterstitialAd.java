/*
 * Stand-in for the ad SDK's interstitial ad: the ad service is not rebuilt here. a() tells whether
 * an ad is loaded, which is never the case, and b() would show it; the listener is never called.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    public void setAdListener(AdListener listener) {
    }

    public boolean a() {
        return false;
    }

    public void b() {
    }
}
