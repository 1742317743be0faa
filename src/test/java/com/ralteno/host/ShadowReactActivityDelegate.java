package com.ralteno.host;

import com.facebook.react.ReactActivityDelegate;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The activity would load the JS bundle into React Native's native JS engine, which can't run
 * here: the host's ReactContext stands for the running app instead.
 */
@Implements(value = ReactActivityDelegate.class, isInAndroidSdk = false)
public class ShadowReactActivityDelegate {
    @Implementation
    protected void loadApp(String appKey) {
    }
}
