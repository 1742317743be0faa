/*
 * Drives IntentManagerModule.performActivityIntent with lists of DATA_URI/DATA_TYPE entries and
 * checks the intent the activity was asked to start. setUp starts SubtitlesProxy before the host.
 * The helper perform waits on the main looper until the module's callback fires, since it answers
 * asynchronously, and then takes the next started activity from the activity's shadow.
 */
package com.ralteno.intentmanager;

import android.content.Intent;

import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.ralteno.host.ReactHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import streamingserver.SubtitlesProxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IntentManagerModuleTest {
    private ReactHost host;
    private IntentManagerModule module;
    /**
     * Shared by all perform calls. It must be emptied before another perform, or waitUntil returns
     * at once.
     */
    private final List<Object[]> callbacks = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        SubtitlesProxy.start();
        host = ReactHost.start();
        module = host.module("IntentManagerModule");
    }

    /**
     * One entry: DATA_URI and DATA_TYPE, either of which may be null.
     */
    private static JavaOnlyMap entry(String uri, String type) {
        return JavaOnlyMap.of("DATA_URI", uri, "DATA_TYPE", type);
    }

    private Intent perform(JavaOnlyMap... entries) {
        module.performActivityIntent(Intent.ACTION_VIEW, JavaOnlyArray.of((Object[]) entries), args -> callbacks.add(args));
        host.waitUntil(() -> !callbacks.isEmpty());
        // getNextStartedActivity removes the intent it returns, so each perform reads a different
        // start.
        return shadowOf(host.activity).getNextStartedActivity();
    }

    @Test
    public void opensTheVideoWithExtrasAndTheDownloadedSubtitles() throws Exception {
        // A real SRT file with CRLF line endings and a comma before the milliseconds.
        File srt = File.createTempFile("subs", ".srt");
        Files.write(srt.toPath(), "1\r\n00:00:01,000 --> 00:00:02,500\r\nHello\r\n".getBytes(StandardCharsets.UTF_8));

        // The first entry sets the data and type, a "title" entry becomes a string extra, and the
        // "subs" entry is fetched and converted.
        Intent started = perform(
            entry("http://127.0.0.1:11470/video.mp4", "video/mp4"),
            entry("The title", "title"),
            entry(srt.toURI().toString(), "subs"));

        assertEquals("http://127.0.0.1:11470/video.mp4", started.getDataString());
        assertEquals("video/mp4", started.getType());
        assertEquals("The title", started.getStringExtra("title"));
        String subtitles = new String(Files.readAllBytes(new File(started.getStringExtra("subtitles_location")).toPath()), StandardCharsets.UTF_8);
        // Expected as WebVTT: a header, LF line endings, and a dot in place of the comma.
        assertEquals("WEBVTT\n\n1\n00:00:01.000 --> 00:00:02.500\nHello\n", subtitles);
    }

    @Test
    public void startsWithoutSubtitlesWhenNoneAreGivenOrTheirDownloadFails() {
        // A null type leaves the intent's type unset, and an entry with a null URI adds no extra.
        Intent withoutSubs = perform(entry("http://host/video.mp4", null), entry(null, "skipped"));
        assertEquals("http://host/video.mp4", withoutSubs.getDataString());
        assertNull(withoutSubs.getType());
        assertFalse(withoutSubs.hasExtra("skipped"));

        callbacks.clear();
        // The subtitle file does not exist. The intent still starts with its type but without
        // subtitles_location.
        Intent failed = perform(entry("http://host/video.mp4", "video/*"), entry("file:///no/such/subs.srt", "subs"));
        assertEquals("video/*", failed.getType());
        assertFalse(failed.hasExtra("subtitles_location"));
    }
}
