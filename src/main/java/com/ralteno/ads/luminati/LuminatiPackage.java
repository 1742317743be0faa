/*
 * Gives React Native a single native module, built from the app's React context, for the
 * JavaScript side of this ads package. The package adds no views.
 */
package com.ralteno.ads.luminati;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Registers LuminatiModule with React Native; this package adds no view managers.
 */
public final class LuminatiPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Each call makes a new module from the context React Native passes in.
        return Arrays.<NativeModule> asList(new LuminatiModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // An empty list, so this package adds no native views that JavaScript could render.
        return Collections.<ViewManager> emptyList();
    }
}
