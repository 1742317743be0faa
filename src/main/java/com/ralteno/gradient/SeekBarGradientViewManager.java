/*
 * Exposes to React Native the same stretched gradient_background image as the navigation bar
 * gradient, but turned upside down and registered under its own view name.
 */
package com.ralteno.gradient;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.widget.ImageView;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.ralteno.R;

final class SeekBarGradientViewManager extends SimpleViewManager<AppCompatImageView> {
    private static final String RCT_CLASS = "RCTSeekBarGradientView";

    @Override
    public String getName() {
        return RCT_CLASS;
    }

    @Override
    protected AppCompatImageView createViewInstance(ThemedReactContext reactContext) {
        AppCompatImageView view = new AppCompatImageView(reactContext);
        view.setImageDrawable(ContextCompat.getDrawable(reactContext, R.drawable.gradient_background));
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        // Rotating 180 degrees about the view's centre flips the gradient end to end, so it runs
        // in the opposite direction to the unrotated gradient view.
        view.setRotation(180);
        return view;
    }
}
