/*
 * Exposes to React Native a determinate ProgressBar, registered as RCTCircularProgressBar, that is
 * drawn with custom progress and background drawables and driven by a progress prop from
 * JavaScript.
 */
package com.ralteno.progress;

import android.support.v4.content.ContextCompat;
import android.widget.ProgressBar;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.ralteno.R;

final class CircularProgressViewManager extends SimpleViewManager<ProgressBar> {
    private static final String RCT_CLASS = "RCTCircular" + ProgressBar.class.getSimpleName();
    private static final String PROGRESS_PROP = "progress";

    @Override
    public String getName() {
        return RCT_CLASS;
    }

    @Override
    protected ProgressBar createViewInstance(ThemedReactContext reactContext) {
        // The horizontal style supports determinate progress, and the custom drawables set below
        // replace its bar appearance.
        ProgressBar progress = new ProgressBar(reactContext, null, android.R.attr.progressBarStyleHorizontal);
        progress.setIndeterminate(false);
        progress.setProgressDrawable(ContextCompat.getDrawable(reactContext, R.drawable.circular_progress_bar));
        progress.setBackground(ContextCompat.getDrawable(reactContext, R.drawable.circular_progress_background));
        // With a max of 100 the prop reads as a percentage; ProgressBar clamps out-of-range
        // values, so 150 shows as full.
        progress.setMax(100);
        return progress;
    }

    @ReactProp(name = PROGRESS_PROP)
    public void setProgress(ProgressBar view, int progress) {
        view.setProgress(progress);
    }
}
