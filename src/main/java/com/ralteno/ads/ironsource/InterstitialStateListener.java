package com.ralteno.ads.ironsource;

import com.ironsource.mediationsdk.sdk.InterstitialListener;

/**
 * The SDK's interstitial listener with only ready and load-failed left to implement.
 */
abstract class InterstitialStateListener implements InterstitialListener {
    @Override
    public void onInterstitialAdOpened() {
    }

    @Override
    public void onInterstitialAdClosed() {
    }
}
