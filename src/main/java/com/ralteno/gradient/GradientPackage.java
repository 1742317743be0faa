/*
 * Gives React Native the two gradient image views, one for the nav bar and one for the seek bar.
 * The package has no module, and each call creates new managers.
 */
package com.ralteno.gradient;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Registers the gradient views with React Native; this package adds no modules.
 */
public final class GradientPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // An empty list, so the gradients are reached only as views.
        return Collections.<NativeModule> emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // According to ViewsTest, both views show the same gradient and only the seek bar one is
        // turned 180 degrees.
        return Arrays.<ViewManager> asList(new NavBarGradientViewManager(), new SeekBarGradientViewManager());
    }
}
