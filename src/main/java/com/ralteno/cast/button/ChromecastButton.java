/*
 * Wraps a cast route button in a plain layout so React Native can host it, and lets callers press
 * that button from any thread.
 */
package com.ralteno.cast.button;

import android.support.v7.app.MediaRouteButton;
import android.widget.FrameLayout;

import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.uimanager.ThemedReactContext;
import com.google.android.gms.cast.framework.CastButtonFactory;

final class ChromecastButton extends FrameLayout {
    private final MediaRouteButton mMediaRouteButton;

    public ChromecastButton(ThemedReactContext themedReactContext) {
        super(themedReactContext.getApplicationContext());
        mMediaRouteButton = new MediaRouteButton(themedReactContext);
        addView(mMediaRouteButton);
        CastButtonFactory.setUpMediaRouteButton(themedReactContext.getApplicationContext(), mMediaRouteButton);
    }

    /**
     * Posts the press to the UI thread, since view methods such as performClick must run there;
     * the result is the same as a user tapping the button.
     */
    public void click() {
        UiThreadUtil.runOnUiThread(new Runnable() {
           @Override
           public void run() {
                mMediaRouteButton.performClick();
           }
        });
    }
}
