/*
 * Exposes to React Native a native image view, registered under the name returned by getName, that
 * shows the gradient_background drawable stretched over whatever bounds layout gives it.
 */
package com.ralteno.gradient;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.widget.ImageView;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.ralteno.R;

final class NavBarGradientViewManager extends SimpleViewManager<AppCompatImageView> {
    private static final String RCT_CLASS = "RCTNavBarGradientView";

    @Override
    public String getName() {
        return RCT_CLASS;
    }

    @Override
    protected AppCompatImageView createViewInstance(ThemedReactContext reactContext) {
        AppCompatImageView view = new AppCompatImageView(reactContext);
        view.setImageDrawable(ContextCompat.getDrawable(reactContext, R.drawable.gradient_background));
        // FIT_XY scales each axis independently, so the gradient covers the whole view even when
        // its aspect ratio differs from the drawable's.
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        return view;
    }
}
