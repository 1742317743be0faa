/*
 * Shows one native express ad inside a React Native view, sized to the view's width. A bounds
 * change in onLayout, or re-attachment while a child is still present, goes through changeLayout.
 * changeLayout destroys the previous ad, builds a new one with a clamped width and a fixed height,
 * and starts its load. mAdListener then centres the loaded ad and reports success or failure to JS
 * through emitLoadedEvent. mLifecycleEventListener forwards host resume, pause and destroy to
 * whatever ad is child 0 while the view is attached.
 */
package com.ralteno.ads.google;

import android.support.annotation.NonNull;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.ralteno.utils.StremioUtils;

/**
 * Hosts at most one NativeExpressAdView as child 0, rebuilt on every bounds change and re-attach,
 * and reports each outcome to JS as onAdLoaded with a boolean "loaded".
 */
final class GoogleExpressAdView extends FrameLayout {
    /**
     * The view manager exports this name as a direct event, so JS receives it under a prop of the
     * same name.
     */
    public static final String EVENT_LOADED = "onAdLoaded";
    /**
     * Height in dp. changeLayout pairs it with the clamped width from getAdWidth to build the
     * AdSize.
     */
    private static final int AD_HEIGHT = 80;
    /**
     * MAX_AD_WIDTH and MIN_AD_WIDTH are the dp bounds that getAdWidth clamps the view width into.
     */
    private static final int MAX_AD_WIDTH = 1200;
    private static final int MIN_AD_WIDTH = 280;
    private static final String LOADED_PROP = "loaded";
    private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";

    /**
     * Each handler reads child 0 at call time, so it acts on the ad changeLayout added last and
     * does nothing when there is no child. It is registered only between attach and detach.
     */
    private final LifecycleEventListener mLifecycleEventListener = new LifecycleEventListener() {
        @Override
        public void onHostResume() {
            final NativeExpressAdView adView = (NativeExpressAdView) getChildAt(0);

            if (adView != null) {
                adView.resume();
            }
        }

        @Override
        public void onHostPause() {
            final NativeExpressAdView adView = (NativeExpressAdView) getChildAt(0);

            if (adView != null) {
                adView.pause();
            }
        }

        @Override
        public void onHostDestroy() {
            final NativeExpressAdView adView = (NativeExpressAdView) getChildAt(0);

            if (adView != null) {
                adView.destroy();
            }
        }
    };

    /**
     * Every ad built in changeLayout gets this same instance, so it handles the load results of
     * all of them.
     */
    private final AdListener mAdListener = new AdListener() {
        @Override
        public void onAdLoaded() {
            final NativeExpressAdView adView = (NativeExpressAdView) getChildAt(0);

            // The child may already be gone, for example after removeAllViews, so a late success
            // is reported as not loaded.
            if (adView == null) {
                emitLoadedEvent(false);
            } else {
                final int propsWidth = getWidth();
                final int propsHeight = getHeight();
                final int propsLeft = getLeft();
                final int propsTop = getTop();

                // The pixel size comes from the ad's AdSize. For 600 by 80 dp at density 2, the
                // child is laid out as 1200 by 160 px, centred in this view.
                final int adWidth = adView.getAdSize().getWidthInPixels(mThemedReactContext);
                final int adHeight = adView.getAdSize().getHeightInPixels(mThemedReactContext);

                final LayoutParams adViewLayoutParams = new LayoutParams(adWidth, adHeight, Gravity.CENTER);

                adView.setLayoutParams(adViewLayoutParams);
                // Measuring and laying out again with this view's current size and position makes
                // the new child layout params take effect now.
                measure(propsWidth, propsHeight);
                layout(propsLeft, propsTop, propsLeft + propsWidth, propsTop + propsHeight);
                emitLoadedEvent(true);
            }
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            // The error code is not passed on, so JS sees only loaded false, the same as when ads
            // are disabled.
            emitLoadedEvent(false);
        }
    };

    private final ThemedReactContext mThemedReactContext;
    private final RCTEventEmitter mEventEmitter;

    public GoogleExpressAdView(@NonNull final ThemedReactContext themedReactContext) {
        super(themedReactContext);

        mThemedReactContext = themedReactContext;
        // Resolved once. Every event from this view goes through this emitter, tagged with
        // getId().
        mEventEmitter = mThemedReactContext.getJSModule(RCTEventEmitter.class);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        mThemedReactContext.addLifecycleEventListener(mLifecycleEventListener);
        // An ad child was destroyed by an earlier detach, and the bounds may not change again, so
        // a new ad is requested here.
        if (getChildAt(0) != null) {
            changeLayout();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        mThemedReactContext.removeLifecycleEventListener(mLifecycleEventListener);
        // The ad child is destroyed on detach even though the host is still alive; attaching
        // again requests a new one.
        mLifecycleEventListener.onHostDestroy();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Of layouts, only a real bounds change requests a new ad; each one discards the previous ad.
        if (changed) {
            changeLayout();
        }
    }

    /**
     * When ads are disabled, this reports loaded false at once and leaves any existing child in
     * place. Otherwise it replaces the child with a fresh ad whose result arrives later through
     * mAdListener.
     */
    private void changeLayout() {
        if (!StremioUtils.adsEnabled()) {
            emitLoadedEvent(false);
        } else {
            final NativeExpressAdView oldAdView = (NativeExpressAdView) getChildAt(0);

            // The old ad is destroyed before removal, and removeAllViews leaves child 0 free for
            // the new ad that both listeners read.
            if (oldAdView != null) {
                oldAdView.destroy();
            }

            removeAllViews();

            final int adWidth = getAdWidth();
            final AdSize adSize = new AdSize(adWidth, AD_HEIGHT);
            final AdRequest adRequest = new AdRequest.Builder().build();
            final NativeExpressAdView adView = new NativeExpressAdView(mThemedReactContext);

            adView.setAdSize(adSize);
            adView.setAdUnitId(AD_UNIT_ID);
            adView.setAdListener(mAdListener);
            // Loading starts before the view is added. This works because mAdListener looks up
            // child 0 only when its callback arrives.
            adView.loadAd(adRequest);

            addView(adView);
        }
    }

    private int getAdWidth() {
        // The pixel width is converted to dp and clamped: 250 becomes 280, 1500 becomes 1200, and
        // 600 stays 600.
        final int adWidth = StremioUtils.pxToDp(mThemedReactContext, getWidth());

        if (adWidth > MAX_AD_WIDTH) {
            return MAX_AD_WIDTH;
        } else if (adWidth < MIN_AD_WIDTH) {
            return MIN_AD_WIDTH;
        } else {
            return adWidth;
        }
    }

    private void emitLoadedEvent(boolean loaded) {
        final WritableMap event = Arguments.createMap();

        event.putBoolean(LOADED_PROP, loaded);
        // getId() is the React tag, so JS routes the event to the onAdLoaded handler of this view
        // instance.
        mEventEmitter.receiveEvent(getId(), EVENT_LOADED, event);
    }
}
