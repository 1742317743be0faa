/*
 * Checks, through a ReactHost, that GoogleAdsModule reports ads as enabled and that the express ad
 * view loads an ad sized from its laid-out width. The view is expected to load again each time it
 * is laid out after being attached. The helper loadedAdWidth creates and attaches a view, checks
 * that exactly one onAdLoaded event arrived, and then reads the width of the ad the view holds.
 */
package com.ralteno.ads.google;

import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.bridge.JavaOnlyMap;
import com.google.android.gms.ads.NativeExpressAdView;
import com.ralteno.host.ReactHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class GoogleAdsTest {
    /**
     * Each test starts a fresh host, so recorded JS calls and view tags don't carry over from
     * another test.
     */
    private ReactHost host;

    @Before
    public void setUp() {
        host = ReactHost.start();
    }

    @Test
    public void isEnabledAnswersTheBuildsFlag() {
        List<Object> answers = new ArrayList<>();
        GoogleAdsModule module = host.module("GoogleAdsModule");
        // The callback keeps only its first argument, and the module is expected to call it once
        // with true.
        module.isEnabled(args -> answers.add(args[0]));
        assertEquals(Arrays.<Object>asList(true), answers);
    }

    private int loadedAdWidth(int viewWidth) {
        View view = host.createView("RCTGoogleExpressAdView");
        host.attach(view, viewWidth, 100);
        assertEquals(Arrays.<Object>asList(JavaOnlyMap.of("loaded", true)), host.viewEvents(view, "onAdLoaded"));
        // The NativeExpressAdView is expected as the view's first child, and its AdSize width is
        // in dp, not pixels.
        return ((NativeExpressAdView) ((GoogleExpressAdView) view).getChildAt(0)).getAdSize().getWidth();
    }

    @Test
    public void theExpressAdLoadsAtTheViewsWidthClampedTo280To1200Dp() {
        // attach takes pixels, so each width is dp times density, rounded. For example, 200 dp is
        // expected to give 280 and 1500 dp to give 1200.
        float density = host.activity.getResources().getDisplayMetrics().density;
        assertEquals(600, loadedAdWidth(Math.round(600 * density)));
        assertEquals(280, loadedAdWidth(Math.round(200 * density)));
        assertEquals(1200, loadedAdWidth(Math.round(1500 * density)));
    }

    @Test
    public void anAdViewAttachedAgainAtTheSameBoundsLoadsANewAd() {
        GoogleExpressAdView view = host.createView("RCTGoogleExpressAdView");
        host.attach(view, 600, 100);
        ViewGroup parent = (ViewGroup) view.getParent();
        // Removing and re-adding the view keeps it at 600x100, so this layout call repeats the
        // same bounds and must still lead to a second onAdLoaded.
        parent.removeView(view);
        parent.addView(view);
        host.layout(view, 600, 100);
        assertEquals(Arrays.<Object>asList(JavaOnlyMap.of("loaded", true), JavaOnlyMap.of("loaded", true)),
                host.viewEvents(view, "onAdLoaded"));
    }
}
