/*
 * Turns playback changes seen by the video view into React Native direct events aimed at that
 * view. Each emit method packs its values into a fresh map, or sends null when there is nothing to
 * carry, and hands it to the RCTEventEmitter module looked up once at construction. The view's id
 * is read at send time, so events follow whatever id React has assigned.
 */
package com.ralteno.cast.video;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.events.RCTEventEmitter;

final class ChromecastVideoEventEmitter {
    private final ChromecastVideoView mVideoView;
    private final RCTEventEmitter mEventEmitter;

    ChromecastVideoEventEmitter(ChromecastVideoView videoView, ThemedReactContext themedReactContext) {
        mVideoView = videoView;
        mEventEmitter = themedReactContext.getJSModule(RCTEventEmitter.class);
    }

    /**
     * The view sends 50 when the receiver starts buffering and 100 once it leaves that state.
     */
    void emitOnBuffering(double buffering) {
        WritableMap event = Arguments.createMap();
        event.putDouble("buffering", buffering);
        mEventEmitter.receiveEvent(mVideoView.getId(), ChromecastEvents.ON_BUFFERING_EVENT, event);
    }

    /**
     * duration is the receiver's stream duration in milliseconds, read when playback is reported.
     */
    void emitOnPlaying(double duration) {
        WritableMap event = Arguments.createMap();
        event.putDouble("duration", duration);
        mEventEmitter.receiveEvent(mVideoView.getId(), ChromecastEvents.ON_PLAYING_EVENT, event);
    }

    void emitOnPaused() {
        mEventEmitter.receiveEvent(mVideoView.getId(), ChromecastEvents.ON_PAUSED_EVENT, null);
    }

    void emitOnEndReached() {
        mEventEmitter.receiveEvent(mVideoView.getId(), ChromecastEvents.ON_END_REACHED_EVENT, null);
    }

    /**
     * isCritical is true for connection and media failures and false for subtitle failures, which
     * leave playback running.
     */
    void emitOnError(String message, boolean isCritical) {
        WritableMap event = Arguments.createMap();
        event.putString("message", message);
        event.putBoolean("isCritical", isCritical);
        mEventEmitter.receiveEvent(mVideoView.getId(), ChromecastEvents.ON_ERROR_EVENT, event);
    }

    void emitOnTimeChanged(double time) {
        WritableMap event = Arguments.createMap();
        event.putDouble("time", time);
        mEventEmitter.receiveEvent(mVideoView.getId(), ChromecastEvents.ON_TIME_CHANGED_EVENT, event);
    }

    /**
     * Sent before the seek is issued; onSeekPerformed follows on the next progress tick.
     */
    void emitOnSeekRequested(double time) {
        WritableMap event = Arguments.createMap();
        event.putDouble("time", time);
        mEventEmitter.receiveEvent(mVideoView.getId(), ChromecastEvents.ON_SEEK_REQUESTED_EVENT, event);
    }

    void emitOnSeekPerformed() {
        mEventEmitter.receiveEvent(mVideoView.getId(), ChromecastEvents.ON_SEEK_PERFORMED_EVENT, null);
    }

    void emitDeviceNameChanged(String deviceName) {
        WritableMap event = Arguments.createMap();
        event.putString("deviceName", deviceName);
        mEventEmitter.receiveEvent(mVideoView.getId(), ChromecastEvents.ON_DEVICE_NAME_CHANGED_EVENT, event);
    }
}
