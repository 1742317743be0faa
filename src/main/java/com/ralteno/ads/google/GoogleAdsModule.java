/*
 * Exposes to JavaScript a React Native module, registered under its own simple class name, whose
 * one method reports the build-time ads flag through a callback.
 */
package com.ralteno.ads.google;

import android.support.annotation.NonNull;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.ralteno.BuildConfig;

final class GoogleAdsModule extends ReactContextBaseJavaModule {
    private static final String TAG = GoogleAdsModule.class.getSimpleName();

    GoogleAdsModule(@NonNull final ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return TAG;
    }

    @ReactMethod
    public void isEnabled(@NonNull final Callback callback) {
        // The value comes from the generated build configuration, so it is fixed for each build
        // and never changes at runtime.
        callback.invoke(BuildConfig.ADS_ENABLED);
    }
}
