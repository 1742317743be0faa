/*
 * Stand-in for Google Mobile Ads' NativeExpressAdView (needs Google's ad servers): a requested
 * ad loads at its requested size. See README.
 */
package com.google.android.gms.ads;

public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
