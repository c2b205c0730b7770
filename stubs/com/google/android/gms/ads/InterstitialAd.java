/*
 * Stand-in for the ad SDK's interstitial ad: the ad service is not rebuilt here. isLoaded() tells
 * whether an ad is loaded, which is never the case unless a test sets loadedForTest; show() shows
 * it, and the shown ad is closed on the next pass of the main looper, which calls the listener's
 * onAdClosed().
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    /** Only a test sets this. */
    public static boolean loadedForTest = false;
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public boolean isLoaded() {
        // Unlike the real ad, this ignores loadAd and reports only the test flag.
        return loadedForTest;
    }

    /**
     * Shows nothing; unlike the real ad, which waits for the user, it posts onAdClosed at once.
     */
    public void show() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdClosed();
            }
        });
    }
}
