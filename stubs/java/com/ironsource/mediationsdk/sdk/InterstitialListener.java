/*
 * Stand-in for the IronSource SDK (not served; no ad service can be reached): a requested
 * interstitial loads, and a loaded one can be shown once. See README.
 */
package com.ironsource.mediationsdk.sdk;

import com.ironsource.mediationsdk.logger.IronSourceError;

public interface InterstitialListener {
    void onInterstitialAdReady();

    void onInterstitialAdLoadFailed(IronSourceError ironSourceError);

    void onInterstitialAdOpened();

    void onInterstitialAdClosed();
}
