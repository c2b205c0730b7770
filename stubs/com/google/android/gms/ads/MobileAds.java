/*
 * Stand-in for the ad SDK's MobileAds: the ad service is not rebuilt here. Only the member the
 * app calls is present, and it does nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    /**
     * Empty here, unlike the real initializer.
     */
    public static void initialize(Context context, String appId) {
    }
}
