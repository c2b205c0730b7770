/*
 * Stand-in for the ad SDK's AdRequest: the ad service is not rebuilt here, so a request carries
 * nothing. Builder.build() builds one.
 */
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
