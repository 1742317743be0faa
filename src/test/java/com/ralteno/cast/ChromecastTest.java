/*
 * Exercises the cast button and video view managers through a ReactHost. A click on the button
 * connects a cast session, and the video view reports the device name, loads the media from its
 * media prop and forwards commands. The tests read the view's events back from the recorded JS
 * calls. ChromecastUtils is read for the shared cast context, session and remote media client.
 * Playback time is moved forward by running the main looper for a given number of milliseconds.
 */
package com.ralteno.cast;

import android.os.Looper;
import android.view.View;

import com.facebook.react.bridge.JavaOnlyMap;
import com.google.android.gms.cast.framework.CastState;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.ralteno.host.ReactHost;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChromecastTest {
    private ReactHost host;

    @Before
    public void setUp() {
        host = ReactHost.start();
    }

    /**
     * Sends the button's exported "click" command. The tests read CONNECTED right after it, so
     * connecting is expected to finish within the command's idle.
     */
    private void connect() {
        View button = host.createView("RCTChromecastButton");
        host.command(button, "click");
    }

    private View attachedVideoView() {
        View video = host.createView("RCTChromecastVideoView");
        host.attach(video, 640, 360);
        return video;
    }

    private List<Object> events(View video, String name) {
        // Event names carry the view's prefix, so "onPaused" is looked up as
        // "ChromecastVideoViewonPaused".
        return host.viewEvents(video, "ChromecastVideoView" + name);
    }

    private void play(long millis) {
        // Advances the paused main looper's clock and runs what falls due in that time, without
        // the React frame that host.idle() also runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void theButtonsClickConnectsToTheDevice() {
        assertEquals(CastState.NOT_CONNECTED, ChromecastUtils.getCastContext().getCastState());
        connect();
        assertEquals(CastState.CONNECTED, ChromecastUtils.getCastContext().getCastState());
        assertEquals("Living Room TV", ChromecastUtils.getCastDeviceName());
    }

    @Test
    public void theVideoViewPlaysTheMediaOnTheDevice() {
        ReactHost.setWifiAddress(host.application, "127.0.0.2");
        connect();
        View video = attachedVideoView();
        assertEquals(Arrays.<Object>asList(JavaOnlyMap.of("deviceName", "Living Room TV")), events(video, "onDeviceNameChanged"));

        // Setting media loads it at once: two buffering events, 50 then 100, and one onPlaying
        // with a 60000 ms duration.
        host.setProps(video, "media", JavaOnlyMap.of("sourceUrl", "http://127.0.0.1:11470/hash/0", "title", "A film"));
        RemoteMediaClient client = ChromecastUtils.getRemoteMediaClient();
        assertEquals("http://127.0.0.2:11470/hash/0", client.getMediaInfo().getContentId());
        assertEquals(Arrays.<Object>asList(JavaOnlyMap.of("buffering", 50.0), JavaOnlyMap.of("buffering", 100.0)), events(video, "onBuffering"));
        assertEquals(Arrays.<Object>asList(JavaOnlyMap.of("duration", 60000.0)), events(video, "onPlaying"));
        // 200 ms of looper time gives two time updates, at 100 and 200, so one update per 100 ms
        // is expected.
        play(200);
        assertEquals(Arrays.<Object>asList(JavaOnlyMap.of("time", 100.0), JavaOnlyMap.of("time", 200.0)), events(video, "onTimeChanged"));

        host.command(video, "pause");
        assertEquals(1, events(video, "onPaused").size());

        // The seek to 59950 is 50 ms before the end. The request is reported at once, while the
        // performed seek and the end only appear after 100 ms more.
        host.command(video, "seek", 59950.0);
        assertEquals(Arrays.<Object>asList(JavaOnlyMap.of("time", 59950.0)), events(video, "onSeekRequested"));
        assertEquals(0, events(video, "onSeekPerformed").size());
        play(100);
        assertEquals(1, events(video, "onSeekPerformed").size());
        assertEquals(1, events(video, "onEndReached").size());
    }

    @Test
    public void loadSubtitlesSendsTheTrackWithTheProxyUrlAndTheOffset() throws Exception {
        connect();
        View video = attachedVideoView();
        // The arguments are the subtitle source URL and an offset of 1500 ms.
        host.command(video, "loadSubtitles", "http://subs/a.srt", 1500.0);

        List<String> messages = ChromecastUtils.getCurrentCastSession().getMessages();
        assertEquals(1, messages.size());
        // Each recorded message is a namespace and a JSON body. The split limit of 2 keeps any
        // spaces inside the JSON.
        assertEquals("urn:x-cast:com.google.cast.media", messages.get(0).split(" ", 2)[0]);
        JSONObject track = new JSONObject(messages.get(0).split(" ", 2)[1]);
        // The track points at the local proxy with the source URL percent-encoded and offset=0 in
        // its query, while the 1500 offset travels as a field of the track.
        assertEquals("http://127.0.0.1:11470/subtitles.vtt?from=http%3A%2F%2Fsubs%2Fa.srt&offset=0", track.getString("trackContentId"));
        assertEquals(1500, track.getLong("offset"));
        assertEquals(2, track.getJSONObject("customData").getInt("requestId"));
    }

    @Test
    public void mediaWithoutASourceUrlAndCommandsWithoutADeviceDoNothing() {
        // Without a connection the device name is null, and neither media nor play creates a
        // remote media client.
        View unconnected = attachedVideoView();
        assertEquals(Arrays.<Object>asList(JavaOnlyMap.of("deviceName", null)), events(unconnected, "onDeviceNameChanged"));
        host.setProps(unconnected, "media", JavaOnlyMap.of("sourceUrl", "http://host/video.mp4"));
        host.command(unconnected, "play");
        assertNull(ChromecastUtils.getRemoteMediaClient());

        connect();
        View video = attachedVideoView();
        // Connected, media without sourceUrl loads nothing, and a seek whose argument is not a
        // number emits no onSeekRequested.
        host.setProps(video, "media", JavaOnlyMap.of("title", "No source"));
        host.command(video, "seek", "not a number");
        assertNull(ChromecastUtils.getRemoteMediaClient().getMediaInfo());
        assertEquals(0, events(video, "onSeekRequested").size());
    }
}
