/*
 * Gives React Native the IronSource ads module, built from the React context of the app that lists
 * this package. The package adds nothing to the UI side.
 */
package com.ralteno.ads.ironsource;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Registers IronSourceAdsModule with React Native; this package adds no view managers.
 */
public final class IronSourceAdsPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Each call makes a new module from the context React Native passes in.
        return Arrays.<NativeModule> asList(new IronSourceAdsModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // An empty list, so this package adds no native views that JavaScript could render.
        return Collections.<ViewManager> emptyList();
    }
}
