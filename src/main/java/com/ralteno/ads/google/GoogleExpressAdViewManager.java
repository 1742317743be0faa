/*
 * Registers GoogleExpressAdView with React Native as RCTGoogleExpressAdView, creating a new view
 * for each instance and exporting onAdLoaded as a direct event.
 */
package com.ralteno.ads.google;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;

import java.util.Map;

final class GoogleExpressAdViewManager extends SimpleViewManager<GoogleExpressAdView> {
    private static final String REACT_CLASS = "RCT" + GoogleExpressAdView.class.getSimpleName();

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    @Nullable
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        // A fresh map is built on each call. registrationName is the JS prop that the event is
        // delivered to.
        final Map<String, Object> cachedEvents = MapBuilder.newHashMap();

        cachedEvents.put(GoogleExpressAdView.EVENT_LOADED, MapBuilder.of("registrationName", GoogleExpressAdView.EVENT_LOADED));

        return cachedEvents;
    }

    @Override
    protected GoogleExpressAdView createViewInstance(@NonNull final ThemedReactContext themedReactContext) {
        return new GoogleExpressAdView(themedReactContext);
    }
}
