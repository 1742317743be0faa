/*
 * Checks how the ProtocolHandler module reports the intent a host activity starts with and the
 * intents it receives later. A VIEW intent with both data and type resolves getIntent's promise to
 * a map of url and type. A later VIEW intent, passed in through newIntent, is emitted as the same
 * kind of map under the stremio:onNewIntent device event. A start without an intent, or a VIEW
 * intent with no data, resolves to a single null.
 */
package com.ralteno.protocolHandler;

import android.content.Intent;
import android.net.Uri;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.PromiseImpl;
import com.ralteno.host.ReactHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ProtocolHandlerModuleTest {
    private static Intent view(String url, String type) {
        return new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(url), type);
    }

    private static List<Object> launchIntentOf(ReactHost host) {
        List<Object> resolved = new ArrayList<>();
        ProtocolHandlerModule module = host.module("ProtocolHandler");
        // Every argument the module passes to resolve is added to the list, so one resolve gives a
        // one-element list; the reject callback given to PromiseImpl is null.
        module.getIntent(new PromiseImpl(args -> resolved.addAll(Arrays.asList(args)), null));
        host.idle();
        return resolved;
    }

    @Test
    public void resolvesTheViewLaunchIntentAndEmitsNewOnes() {
        ReactHost host = ReactHost.start(view("http://host/movie.mkv", "video/x-matroska"));
        assertEquals(Arrays.<Object>asList(JavaOnlyMap.of("url", "http://host/movie.mkv", "type", "video/x-matroska")),
                launchIntentOf(host));

        host.newIntent(view("magnet:?xt=urn:btih:abc", "video/*"));
        assertEquals(Arrays.<Object>asList(JavaOnlyMap.of("url", "magnet:?xt=urn:btih:abc", "type", "video/*")),
                host.deviceEvents("stremio:onNewIntent"));
    }

    @Test
    public void resolvesNullForOtherIntents() {
        assertEquals(Arrays.<Object>asList((Object) null), launchIntentOf(ReactHost.start()));
        assertEquals(Arrays.<Object>asList((Object) null),
                launchIntentOf(ReactHost.start(new Intent(Intent.ACTION_VIEW))));
    }
}
