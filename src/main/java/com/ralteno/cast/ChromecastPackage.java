/*
 * Gives React Native the two Cast views: the button and the video view. The package has no
 * callable module, so JavaScript uses Cast only through these views, and each call creates new
 * view managers.
 */
package com.ralteno.cast;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.ralteno.cast.button.ChromecastButtonViewManager;
import com.ralteno.cast.video.ChromecastVideoViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Registers the Chromecast button and video views with React Native; this package adds no modules.
 */
public final class ChromecastPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // An empty list, so JavaScript gets no Cast methods outside the two views.
        return Collections.<NativeModule> emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // Order within the list does not change behaviour; each manager is looked up by its own
        // name.
        return Arrays.<ViewManager> asList(new ChromecastButtonViewManager(), new ChromecastVideoViewManager());
    }
}
