/*
 * Checks LuminatiModule's IS_PEER constant and its ON_LUMINATI_STATE_CHANGE device events as the
 * choice is set through api.user_chose. It also checks that the stored choice outlives a host
 * destroy and is dropped only after clearUserSelection.
 */
package com.ralteno.ads.luminati;

import com.ralteno.host.ReactHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import io.topvpn.vpn_api.api;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LuminatiModuleTest {
    @Test
    public void exportsAndEmitsTheUsersChoiceAndClearsItOnlyWhenAsked() {
        ReactHost host = ReactHost.start();
        LuminatiModule module = host.module("LuminatiModule");
        assertEquals(false, module.getConstants().get("IS_PEER"));

        // Choice 1 is expected to emit true and choice 2 to emit false, in that order.
        api.user_chose(host.application, 1);
        api.user_chose(host.application, 2);
        assertEquals(Arrays.<Object>asList(true, false), host.deviceEvents("ON_LUMINATI_STATE_CHANGE"));

        api.user_chose(host.application, 1);
        assertEquals(true, module.getConstants().get("IS_PEER"));
        // Destroying the host alone leaves the stored selection at 1.
        host.reactContext.onHostDestroy();
        assertEquals(1, api.get_user_selection(host.application));

        // The host is resumed before clearing. The cleared choice shows in IS_PEER only after the
        // following destroy.
        host.reactContext.onHostResume(host.activity);
        module.clearUserSelection();
        host.reactContext.onHostDestroy();
        assertEquals(false, module.getConstants().get("IS_PEER"));
    }
}
