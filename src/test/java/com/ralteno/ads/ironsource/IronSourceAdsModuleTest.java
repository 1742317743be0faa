/*
 * Drives IronSourceAdsModule's interstitial cycle through a ReactHost and checks the pending/ready
 * maps that each loadInterstitialAd callback receives. The test checks when answers arrive
 * relative to host.idle(), since loading completes on the main looper rather than inside the call.
 */
package com.ralteno.ads.ironsource;

import com.facebook.react.bridge.JavaOnlyMap;
import com.ralteno.host.ReactHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class IronSourceAdsModuleTest {
    private static final JavaOnlyMap PENDING = JavaOnlyMap.of("pending", true, "ready", false);
    private static final JavaOnlyMap READY = JavaOnlyMap.of("pending", false, "ready", true);

    @Test
    public void loadsAnInterstitialAndShowsItOnce() {
        ReactHost host = ReactHost.start();
        IronSourceAdsModule module = host.module("IronSourceAdsModule");
        List<Object> answers = new ArrayList<>();

        module.loadInterstitialAd(args -> answers.add(args[0]));
        // A second load while the first is still pending adds no answer yet, so only one PENDING
        // is recorded.
        module.loadInterstitialAd(args -> answers.add(args[0]));
        assertEquals(Arrays.<Object>asList(PENDING), answers);
        host.idle();
        // Once the host has idled, this call and the pending one account for the two READY
        // answers.
        module.loadInterstitialAd(args -> answers.add(args[0]));
        assertEquals(Arrays.<Object>asList(PENDING, READY, READY), answers);

        answers.clear();
        // Showing uses up the loaded ad. The next load answers nothing until the host idles again
        // and a new ad is ready.
        module.showInterstitialAd();
        host.idle();
        module.loadInterstitialAd(args -> answers.add(args[0]));
        assertEquals(Arrays.<Object>asList(), answers);
        host.idle();
        assertEquals(Arrays.<Object>asList(READY), answers);
    }
}
