/*
 * Exposes the cast video view to React Native as RCTChromecastVideoView. JavaScript drives it in
 * two ways: the media prop starts or resumes a stream, and numbered commands play, pause, seek or
 * load subtitles. Both paths check argument types and drop malformed input without raising an
 * error. In the other direction, the view's events are registered as direct events whose
 * registration names equal the event names, and those names are also exported as constants so
 * JavaScript can subscribe without hard-coding them.
 */
package com.ralteno.cast.video;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@SuppressWarnings("unchecked")
public final class ChromecastVideoViewManager extends ViewGroupManager<ChromecastVideoView> {
    private static final String REACT_CLASS = "RCT" + ChromecastVideoView.class.getSimpleName();

    private static final String REACT_REGISTRATION_NAME = "registrationName";

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    /**
     * Ids here must match the cases in receiveCommand: 1 play, 2 pause, 3 seek, 4 loadSubtitles.
     */
    @Override
    @Nullable
    public Map<String,Integer> getCommandsMap() {
        Map<String,Integer> commands = MapBuilder.newHashMap();
        commands.put("play", 1);
        commands.put("pause", 2);
        commands.put("seek", 3);
        commands.put("loadSubtitles", 4);
        return commands;
    }

    @Override
    @Nullable
    public Map<String,Object> getExportedCustomDirectEventTypeConstants() {
        // Direct events go only to the view that sent them; the registration name is the
        // JavaScript handler prop, here the same string as the event name.
        Map<String,Object> events = MapBuilder.newHashMap();
        events.put(ChromecastEvents.ON_DEVICE_NAME_CHANGED_EVENT, MapBuilder.of(REACT_REGISTRATION_NAME, ChromecastEvents.ON_DEVICE_NAME_CHANGED_EVENT));
        events.put(ChromecastEvents.ON_BUFFERING_EVENT, MapBuilder.of(REACT_REGISTRATION_NAME, ChromecastEvents.ON_BUFFERING_EVENT));
        events.put(ChromecastEvents.ON_PLAYING_EVENT, MapBuilder.of(REACT_REGISTRATION_NAME, ChromecastEvents.ON_PLAYING_EVENT));
        events.put(ChromecastEvents.ON_PAUSED_EVENT, MapBuilder.of(REACT_REGISTRATION_NAME, ChromecastEvents.ON_PAUSED_EVENT));
        events.put(ChromecastEvents.ON_END_REACHED_EVENT, MapBuilder.of(REACT_REGISTRATION_NAME, ChromecastEvents.ON_END_REACHED_EVENT));
        events.put(ChromecastEvents.ON_ERROR_EVENT, MapBuilder.of(REACT_REGISTRATION_NAME, ChromecastEvents.ON_ERROR_EVENT));
        events.put(ChromecastEvents.ON_TIME_CHANGED_EVENT, MapBuilder.of(REACT_REGISTRATION_NAME, ChromecastEvents.ON_TIME_CHANGED_EVENT));
        events.put(ChromecastEvents.ON_SEEK_PERFORMED_EVENT, MapBuilder.of(REACT_REGISTRATION_NAME, ChromecastEvents.ON_SEEK_PERFORMED_EVENT));
        events.put(ChromecastEvents.ON_SEEK_REQUESTED_EVENT, MapBuilder.of(REACT_REGISTRATION_NAME, ChromecastEvents.ON_SEEK_REQUESTED_EVENT));
        return events;
    }

    @Override
    @Nullable
    public Map<String,Object> getExportedViewConstants() {
        // Keys are stable names for JavaScript and values are the actual event names, so renaming
        // an event needs no JavaScript change.
        Map<String,Object> constants = MapBuilder.newHashMap();
        constants.put("ON_DEVICE_NAME_CHANGED", ChromecastEvents.ON_DEVICE_NAME_CHANGED_EVENT);
        constants.put("ON_BUFFERING", ChromecastEvents.ON_BUFFERING_EVENT);
        constants.put("ON_PLAYING", ChromecastEvents.ON_PLAYING_EVENT);
        constants.put("ON_PAUSED", ChromecastEvents.ON_PAUSED_EVENT);
        constants.put("ON_END_REACHED", ChromecastEvents.ON_END_REACHED_EVENT);
        constants.put("ON_ERROR", ChromecastEvents.ON_ERROR_EVENT);
        constants.put("ON_TIME_CHANGED", ChromecastEvents.ON_TIME_CHANGED_EVENT);
        constants.put("ON_SEEK_PERFORMED", ChromecastEvents.ON_SEEK_PERFORMED_EVENT);
        constants.put("ON_SEEK_REQUESTED", ChromecastEvents.ON_SEEK_REQUESTED_EVENT);
        return constants;
    }

    @Override
    protected ChromecastVideoView createViewInstance(@Nonnull ThemedReactContext themedReactContext) {
        return new ChromecastVideoView(themedReactContext);
    }

    @Override
    public void receiveCommand(@Nonnull ChromecastVideoView chromecastVideoView, int command, @Nullable ReadableArray args) {
        // Unknown ids are ignored.
        switch (command) {
            case 1:
                chromecastVideoView.play();
                break;
            case 2:
                chromecastVideoView.pause();
                break;
            case 3:
                // Seek needs a numeric first argument, and any extra arguments are ignored.
                // Fractions are truncated, e.g. 1500.7 becomes 1500 milliseconds.
                if (args != null && args.size() > 0 && !args.isNull(0) && args.getType(0) == ReadableType.Number) {
                    long seekTime = (long)args.getDouble(0);
                    chromecastVideoView.seek(seekTime);
                }
                break;
            case 4:
                // Subtitles need exactly two arguments, a URL string and a numeric delay; any
                // other shape is dropped.
                if (args != null && args.size() == 2 && !args.isNull(0) && args.getType(0) == ReadableType.String && !args.isNull(1) && args.getType(1) == ReadableType.Number) {
                    String subtitlesUrl = args.getString(0);
                    // Truncated toward zero like the seek time, e.g. -250.9 becomes -250.
                    long delay = (long)args.getDouble(1);
                    chromecastVideoView.loadSubtitles(subtitlesUrl, delay);
                }
                break;
        }
    }

    /**
     * Runs whenever JavaScript sets the media prop; a null prop, or one without a string
     * sourceUrl, loads nothing and leaves current playback alone.
     */
    @ReactProp(name = "media")
    public void loadMedia(@Nonnull ChromecastVideoView chromecastVideoView, @Nullable ReadableMap media) {
        if (media != null && media.hasKey("sourceUrl") && !media.isNull("sourceUrl") && media.getType("sourceUrl") == ReadableType.String) {
            String sourceUrl = media.getString("sourceUrl");
            // A missing or non-numeric startTime starts playback from 0.
            long startTime = media.hasKey("startTime") && !media.isNull("startTime") && media.getType("startTime") == ReadableType.Number ? (long)media.getDouble("startTime") : 0;
            // Autoplay defaults to true unless a boolean says otherwise.
            boolean autoplay = media.hasKey("autoplay") && !media.isNull("autoplay") && media.getType("autoplay") == ReadableType.Boolean ? media.getBoolean("autoplay") : true;
            // Image and title fall back to empty strings, because the view's loadMedia marks these
            // parameters non-null.
            String imageUrl = media.hasKey("imageUrl") && !media.isNull("imageUrl") && media.getType("imageUrl") == ReadableType.String ? media.getString("imageUrl") : "";
            String title = media.hasKey("title") && !media.isNull("title") && media.getType("title") == ReadableType.String ? media.getString("title") : "";
            // Setting the prop again with the same source resumes the current media instead of
            // reloading it.
            chromecastVideoView.loadMedia(sourceUrl, startTime, autoplay, imageUrl, title);
        }
    }
}
