/*
 * Stand-in for Google Mobile Ads' NativeExpressAdView (needs Google's ad servers): a requested
 * ad loads at its requested size. See README.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
