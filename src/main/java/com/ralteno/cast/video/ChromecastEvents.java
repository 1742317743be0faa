/*
 * Builds the names of the video view's events by putting the view's simple class name in front of
 * each event. This keeps the names apart from those of other views, and the view and its manager
 * share them from here.
 */
package com.ralteno.cast.video;

final class ChromecastEvents {
    /**
     * Every event name starts with the view's simple name, e.g. "ChromecastVideoViewonPlaying".
     */
    private static final String EVENT_NAME_PREFIX = ChromecastVideoView.class.getSimpleName();

    /**
     * Plain concatenation with no separator: "onError" becomes "ChromecastVideoViewonError".
     */
    private static String getFullEventName(String eventName) {
        return EVENT_NAME_PREFIX + eventName;
    }

    /**
     * Static fields are initialized in the order they are written. EVENT_NAME_PREFIX sits above
     * these constants so that it is set before they are built; placed below them, each name would
     * begin with "null".
     */
    static final String ON_DEVICE_NAME_CHANGED_EVENT = getFullEventName("onDeviceNameChanged");
    static final String ON_BUFFERING_EVENT = getFullEventName("onBuffering");
    static final String ON_PLAYING_EVENT = getFullEventName("onPlaying");
    static final String ON_PAUSED_EVENT = getFullEventName("onPaused");
    static final String ON_END_REACHED_EVENT = getFullEventName("onEndReached");
    static final String ON_ERROR_EVENT = getFullEventName("onError");
    static final String ON_TIME_CHANGED_EVENT = getFullEventName("onTimeChanged");
    static final String ON_SEEK_REQUESTED_EVENT = getFullEventName("onSeekRequested");
    static final String ON_SEEK_PERFORMED_EVENT = getFullEventName("onSeekPerformed");
}
