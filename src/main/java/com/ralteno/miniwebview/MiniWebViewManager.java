/*
 * Registers a React Native view manager, named RCT plus MiniWebView's simple class name, that
 * creates MiniWebView instances and passes the html prop to each view's setHTML.
 */
package com.ralteno.miniwebview;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

final class MiniWebViewManager extends SimpleViewManager<MiniWebView> {
    private static final String REACT_CLASS = "RCT" + MiniWebView.class.getSimpleName();
    private static final String PROP_HTML = "html";

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    protected MiniWebView createViewInstance(@NonNull final ThemedReactContext reactContext) {
        return new MiniWebView(reactContext);
    }

    @ReactProp(name = PROP_HTML)
    public void setPropHTML(@NonNull final MiniWebView view, @Nullable final String html) {
        view.setHTML(html);
    }
}
