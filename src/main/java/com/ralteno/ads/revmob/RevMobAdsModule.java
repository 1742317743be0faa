/*
 * Bridges a RevMob fullscreen video interstitial to JavaScript. A RevMob session is obtained on
 * the first host resume after the module initializes. loadInterstitialAd then requests a video and
 * reports pending and ready flags through its callback, and showInterstitialAd plays the loaded
 * video. The bridge methods read and write the shared flags and ad reference inside runnables
 * posted to the UI thread. Callers are expected to call load, wait until the callback reports
 * ready, and then call show.
 */
package com.ralteno.ads.revmob;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.bridge.WritableMap;
import com.revmob.RevMob;
import com.revmob.RevMobAdsListener;
import com.revmob.ads.interstitial.RevMobFullscreen;

final class RevMobAdsModule extends ReactContextBaseJavaModule {
    private static final String REACT_CLASS = RevMobAdsModule.class.getSimpleName();
    private static final String PENDING_PROP = "pending";
    private static final String READY_PROP = "ready";

    /**
     * True from the moment a video request is issued until its listener reports success or
     * failure, so repeated load calls in between do not start a second request.
     */
    private boolean mPendingAd = false;
    private boolean mReadyAd = false;
    /**
     * The video waiting to be shown; it is cleared after showing, so each loaded video plays at
     * most once.
     */
    private RevMobFullscreen mAd = null;
    /**
     * Stays null until a session exists; while it is null, every load call answers with both flags
     * false.
     */
    private RevMob mSession = null;

    RevMobAdsModule(@NonNull final ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    public void initialize() {
        super.initialize();

        // Starting a session needs an Activity, so the start waits for a host resume; the listener
        // then removes itself so the session start runs only once.
        getReactApplicationContext().addLifecycleEventListener(new LifecycleEventListener() {
            @Override
            public void onHostResume() {
                startSession();
                getReactApplicationContext().removeLifecycleEventListener(this);
            }

            @Override
            public void onHostPause() { }

            @Override
            public void onHostDestroy() { }
        });
    }

    @ReactMethod
    public void loadInterstitialAd(@NonNull final Callback callback) {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final Activity activity = getCurrentActivity();
                final WritableMap result = Arguments.createMap();
                result.putBoolean(PENDING_PROP, false);
                result.putBoolean(READY_PROP, false);

                // Checks run in this order: no activity or session, then already ready, then
                // already pending. For example, a second load after a successful one returns ready
                // true without a new request.
                if (activity == null || mSession == null) {
                    callback.invoke(result);
                    return;
                }

                if (mReadyAd) {
                    result.putBoolean(READY_PROP, true);
                    callback.invoke(result);
                    return;
                }

                if (mPendingAd) {
                    result.putBoolean(PENDING_PROP, true);
                    callback.invoke(result);
                    return;
                }

                mPendingAd = true;
                // Each outcome invokes the callback once. The result map built above is reused,
                // and ready is set to true only on success.
                mAd = mSession.createVideo(activity, new RevMobAdsListener() {
                    @Override
                    public void onRevMobVideoLoaded() {
                        mReadyAd = true;
                        mPendingAd = false;
                        result.putBoolean(READY_PROP, true);
                        callback.invoke(result);
                    }
                    @Override
                    public void onRevMobAdNotReceived(String message) {
                        mReadyAd = false;
                        mPendingAd = false;
                        callback.invoke(result);
                    }
                    @Override
                    public void onRevMobVideoNotCompletelyLoaded() {
                        mReadyAd = false;
                        mPendingAd = false;
                        callback.invoke(result);
                    }
                });
            }
        });
    }

    @ReactMethod
    public void showInterstitialAd() {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Showing without a ready ad does nothing. The flags are reset before the null
                // check, so a ready state with no ad object is still cleared.
                if (!mReadyAd) {
                    return;
                }

                mReadyAd = false;
                mPendingAd = false;

                if (mAd == null) {
                    return;
                }

                mAd.showVideo();
                mAd = null;
            }
        });
    }

    private void startSession() {
        // Reuses an existing session if there is one. Otherwise mSession is set only when the SDK
        // reports that the session started, so a failed start leaves it null and loads keep
        // answering not ready.
        if (RevMob.session() != null) {
            mSession = RevMob.session();
        } else {
            final Activity activity = getCurrentActivity();
            if (activity != null) {
                RevMob.startWithListenerForWrapper(activity, "YOUR_REVMOB_APP_ID", new RevMobAdsListener() {
                    @Override
                    public void onRevMobSessionStarted() {
                        mSession = RevMob.session();
                    }
                    @Override
                    public void onRevMobSessionNotStarted(@Nullable String message) { }
                });
            }
        }
    }
}
