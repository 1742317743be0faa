/*
 * Checks RevMobAdsModule's interstitial answers, maps of pending and ready, across loading,
 * showing and its first host resume. The first test uses the host's initialized module. The second
 * builds its own module from RevMobAdsPackage, so initialize has not been called when it first
 * loads.
 */
package com.ralteno.ads.revmob;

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
public class RevMobAdsModuleTest {
    private static final JavaOnlyMap NONE = JavaOnlyMap.of("pending", false, "ready", false);
    private static final JavaOnlyMap PENDING = JavaOnlyMap.of("pending", true, "ready", false);
    private static final JavaOnlyMap READY = JavaOnlyMap.of("pending", false, "ready", true);

    @Test
    public void loadsAVideoOnceTheSessionStartedAndShowsItOnce() {
        ReactHost host = ReactHost.start();
        RevMobAdsModule module = host.module("RevMobAdsModule");
        List<Object> answers = new ArrayList<>();

        module.loadInterstitialAd(args -> answers.add(args[0]));
        // Two loads before idling; together with the load after it, three answers are expected:
        // PENDING, READY, READY.
        module.loadInterstitialAd(args -> answers.add(args[0]));
        host.idle();
        module.loadInterstitialAd(args -> answers.add(args[0]));
        host.idle();
        assertEquals(Arrays.<Object>asList(PENDING, READY, READY), answers);

        answers.clear();
        // Show is followed at once by a load. That load answers READY only after the host idles,
        // so it waits for the next video rather than reusing the shown one.
        module.showInterstitialAd();
        module.loadInterstitialAd(args -> answers.add(args[0]));
        host.idle();
        assertEquals(Arrays.<Object>asList(READY), answers);
    }

    @Test
    public void answersNeitherBeforeTheFirstHostResume() {
        ReactHost host = ReactHost.start();
        // This module is outside host.modules, so the host's constructor never initialized it.
        RevMobAdsModule module = (RevMobAdsModule) new RevMobAdsPackage().createNativeModules(host.reactContext).get(0);
        List<Object> answers = new ArrayList<>();

        // Before initialize, a load answers NONE, neither pending nor ready, and idling starts no
        // load.
        module.loadInterstitialAd(args -> answers.add(args[0]));
        host.idle();
        // The host is resumed already, so the module hears of it as soon as it listens.
        module.initialize();
        host.idle();
        module.loadInterstitialAd(args -> answers.add(args[0]));
        host.idle();
        // Only the load after initialize and idling reports READY. No PENDING appears, since the
        // video loaded during the idle before it.
        assertEquals(Arrays.<Object>asList(NONE, READY), answers);
    }
}
