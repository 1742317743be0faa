package com.ralteno.miniwebview;

import android.annotation.SuppressLint;
import android.support.annotation.Nullable;
import android.webkit.WebView;

import com.facebook.react.uimanager.ThemedReactContext;

/**
 * A web view that shows the HTML it is given.
 */
@SuppressLint("ViewConstructor")
final class MiniWebView extends WebView {
    MiniWebView(ThemedReactContext themedReactContext) {
        super(themedReactContext);
    }

    /**
     * Null shows nothing.
     */
    void setHTML(@Nullable String html) {
        loadDataWithBaseURL(null, html == null ? "" : html, "text/html", "UTF-8", null);
    }
}
