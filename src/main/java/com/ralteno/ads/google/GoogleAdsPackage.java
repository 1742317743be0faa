/*
 * Gives React Native the Google ads code: one GoogleAdsModule made from the app's React context,
 * and one express ad view manager. MainApplication lists this package among its host's packages.
 */
package com.ralteno.ads.google;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.List;

/**
 * Registers GoogleAdsModule and the express ad view with React Native.
 */
public final class GoogleAdsPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Each call makes a new module from the context React Native passes in.
        return Arrays.<NativeModule> asList(new GoogleAdsModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // The view manager takes no context here; it gets one later, when React Native asks it for
        // views.
        return Arrays.<ViewManager> asList(new GoogleExpressAdViewManager());
    }
}
