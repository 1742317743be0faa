/*
 * Loads and shows IronSource interstitials for JS, using two flags as a small state machine.
 * loadInterstitialAd answers through its callback with pending and ready booleans. It answers at
 * once when ads are disabled, an ad is ready or a load is running, and otherwise after a one-shot
 * listener reports the load result. showInterstitialAd shows the ad only if one is ready, then
 * resets both flags so the next load starts fresh.
 */
package com.ralteno.ads.ironsource;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.bridge.WritableMap;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ralteno.utils.StremioUtils;

final class IronSourceAdsModule extends ReactContextBaseJavaModule {
    private static final String PENDING_PROP = "pending";
    private static final String READY_PROP = "ready";
    private static final String REACT_CLASS = IronSourceAdsModule.class.getSimpleName();

    /**
     * Set while a load is running, so a second call answers pending true instead of starting
     * another load. Either listener outcome, or a show, clears it.
     */
    private boolean mPendingAd = false;
    private boolean mReadyAd = false;

    IronSourceAdsModule(@NonNull final ReactApplicationContext reactApplicationContext) {
        super(reactApplicationContext);
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @ReactMethod
    public void loadInterstitialAd(@NonNull final Callback callback) {
        // Starts as pending false and ready false, and is sent exactly once on each path. For
        // example, a call during a running load answers pending true and ready false.
        final WritableMap result = Arguments.createMap();

        result.putBoolean(PENDING_PROP, false);
        result.putBoolean(READY_PROP, false);

        if (!StremioUtils.adsEnabled()) {
            callback.invoke(result);
        } else if (mReadyAd) {
            result.putBoolean(READY_PROP, true);
            callback.invoke(result);
        } else if (mPendingAd) {
            result.putBoolean(PENDING_PROP, true);
            callback.invoke(result);
        } else {
            mPendingAd = true;
            IronSource.setInterstitialListener(new InterstitialStateListener() {
                @Override
                public void onInterstitialAdReady() {
                    mReadyAd = true;
                    mPendingAd = false;

                    // The listener is removed before answering, so each listener handles one load
                    // and the next load call that starts a load installs its own.
                    IronSource.removeInterstitialListener();
                    result.putBoolean(READY_PROP, true);
                    callback.invoke(result);
                }

                @Override
                public void onInterstitialAdLoadFailed(@Nullable final IronSourceError ironSourceError) {
                    mReadyAd = false;
                    mPendingAd = false;

                    IronSource.removeInterstitialListener();
                    result.putBoolean(READY_PROP, false);
                    callback.invoke(result);
                }
            });
            IronSource.loadInterstitial();
        }
    }

    @ReactMethod
    public void showInterstitialAd() {
        // Runs on the UI thread and reads mReadyAd there. A call with no ready ad does nothing and
        // reports nothing to JS.
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mReadyAd) {
                    mReadyAd = false;
                    mPendingAd = false;

                    IronSource.showInterstitial();
                }
            }
        });
    }
}
