/*
 * Stand-in for the IronSource SDK (not served; no ad service can be reached): a requested
 * interstitial loads, and a loaded one can be shown once. See README.
 */
package com.ironsource.mediationsdk;

import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.sdk.InterstitialListener;

public final class IronSource {
    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    private static InterstitialListener sInterstitialListener;
    private static boolean sInterstitialReady;

    private IronSource() {
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        sInterstitialListener = listener;
    }

    public static void removeInterstitialListener() {
        sInterstitialListener = null;
    }

    /**
     * The ad arrives a moment later and is told to the listener set then.
     */
    public static void loadInterstitial() {
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                sInterstitialReady = true;
                if (sInterstitialListener != null) {
                    sInterstitialListener.onInterstitialAdReady();
                }
            }
        });
    }

    public static void showInterstitial() {
        if (sInterstitialReady) {
            sInterstitialReady = false;
            if (sInterstitialListener != null) {
                sInterstitialListener.onInterstitialAdOpened();
                sInterstitialListener.onInterstitialAdClosed();
            }
        }
    }
}
