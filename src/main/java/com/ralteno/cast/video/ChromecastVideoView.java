/*
 * Controls playback on a connected cast receiver from a React Native view and reports what the
 * receiver does back to JavaScript. Attaching to a window registers a cast-state listener, which
 * attaches the status and progress listeners only while a session is connected; detaching removes
 * them all. Command methods post their work to the UI thread and act on the current remote media
 * client, doing nothing when there is none. Three flags shared between commands and listeners
 * track whether media has started playing, whether the receiver is buffering and whether a seek
 * awaits confirmation.
 */
package com.ralteno.cast.video;

import android.net.Uri;

import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.views.view.ReactViewGroup;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadOptions;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.MediaTrack;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.CastState;
import com.google.android.gms.cast.framework.CastStateListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.images.WebImage;
import com.ralteno.cast.ChromecastUtils;
import com.ralteno.utils.StremioUtils;

import org.json.JSONObject;

import javax.annotation.Nonnull;

final class ChromecastVideoView extends ReactViewGroup {
    private static final String NO_CHROMECAST_ERROR_MESSAGE = "Unable to connect to Chromecast";
    private static final String MEDIA_ERROR_MESSAGE = "Chromecast encountered an error with this media.";
    private static final String SUBTITLES_FAILED_TO_LOAD_MESSAGE = "Subtitles failed to load";

    /**
     * Media channel namespace; loadSubtitles sends its raw track JSON on it.
     */
    private static final String RECEIVER_NAMESPACE = "urn:x-cast:com.google.cast.media";
    /**
     * Replaced in source URLs by loadMedia, because a loopback address would point the receiver at
     * itself rather than at this device.
     */
    private static final String LOCAL_HOST = "127.0.0.1";

    /**
     * Fires about every 100 ms while connected; the first tick after a seek is taken as proof the
     * seek finished, so onSeekPerformed fires once per request.
     */
    private final RemoteMediaClient.ProgressListener mProgressListener = new RemoteMediaClient.ProgressListener() {
        @Override
        public void onProgressUpdated(long time, long duration) {
            mEventEmitter.emitOnTimeChanged(time);
            if (mIsSeekRequested) {
                mIsSeekRequested = false;
                mEventEmitter.emitOnSeekPerformed();
            }
        }
    };

    private final CastStateListener mCastStateListener = new CastStateListener() {
        @Override
        public void onCastStateChanged(int newState) {
            // The device name is re-emitted on every state change, whatever the new state is.
            String deviceName = ChromecastUtils.getCastDeviceName();
            mEventEmitter.emitDeviceNameChanged(deviceName);
            RemoteMediaClient remoteMediaClient = ChromecastUtils.getRemoteMediaClient();
            if (remoteMediaClient != null) {
                // Listeners are attached only in the connected state and removed in every other
                // state, so a reconnect registers them again.
                if (newState != CastState.CONNECTED) {
                    remoteMediaClient.unregisterCallback(mStatusListener);
                    remoteMediaClient.removeProgressListener(mProgressListener);
                } else {
                    remoteMediaClient.registerCallback(mStatusListener);
                    // 100 is the progress interval in milliseconds.
                    remoteMediaClient.addProgressListener(mProgressListener, 100);
                }
            }
        }
    };

    private final RemoteMediaClient.Callback mStatusListener = new RemoteMediaClient.Callback() {
        @SuppressWarnings("StatementWithEmptyBody")
        @Override
        public void onStatusUpdated() {
            RemoteMediaClient remoteMediaClient = ChromecastUtils.getRemoteMediaClient();
            if (remoteMediaClient != null) {
                int playerState = remoteMediaClient.getPlayerState();
                // Any state other than buffering ends a buffering spell, reported as 100 before
                // the new state's own event.
                if (mIsBuffering && playerState != MediaStatus.PLAYER_STATE_BUFFERING) {
                    mIsBuffering = false;
                    mEventEmitter.emitOnBuffering(100);
                }
                switch (playerState) {
                    case MediaStatus.PLAYER_STATE_IDLE:
                        // Idle before the first PLAYING status, such as while a load is starting,
                        // is not reported; afterwards idle means an end or a failure.
                        if (mIsLoaded) {
                            int idleReason = remoteMediaClient.getIdleReason();
                            // Error and interrupted idles are critical errors; any other reason,
                            // such as finished or cancelled, counts as reaching the end.
                            if (idleReason == MediaStatus.IDLE_REASON_ERROR || idleReason == MediaStatus.IDLE_REASON_INTERRUPTED) {
                                mEventEmitter.emitOnError(MEDIA_ERROR_MESSAGE, true);
                            } else {
                                mEventEmitter.emitOnEndReached();
                            }
                        }
                        break;
                    case MediaStatus.PLAYER_STATE_BUFFERING:
                        mIsBuffering = true;
                        mEventEmitter.emitOnBuffering(50);
                        break;
                    case MediaStatus.PLAYER_STATE_PLAYING:
                        // Marks that real playback has begun, which arms the idle handling above.
                        mIsLoaded = true;
                        double duration = remoteMediaClient.getStreamDuration();
                        mEventEmitter.emitOnPlaying(duration);
                        break;
                    case MediaStatus.PLAYER_STATE_PAUSED:
                        mEventEmitter.emitOnPaused();
                        break;
                    default:
                        break;
                }
            }
        }
    };

    private final ChromecastVideoEventEmitter mEventEmitter;

    /**
     * Set on the first PLAYING status; reset by each new load.
     */
    private boolean mIsLoaded;
    /**
     * True while the receiver reports buffering, so its end is announced only once.
     */
    private boolean mIsBuffering;
    /**
     * Set by seek and cleared by the next progress tick.
     */
    private boolean mIsSeekRequested;

    public ChromecastVideoView(@Nonnull ThemedReactContext themedReactContext) {
        super(themedReactContext);
        mEventEmitter = new ChromecastVideoEventEmitter(this, themedReactContext);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A null context means the cast framework is unavailable, reported as a critical error.
        CastContext castContext = ChromecastUtils.getCastContext();
        if (castContext == null) {
            mEventEmitter.emitOnError(NO_CHROMECAST_ERROR_MESSAGE, true);
        } else {
            castContext.addCastStateListener(mCastStateListener);
            // Replays the current state at once, so listeners are attached when a session already
            // exists.
            mCastStateListener.onCastStateChanged(castContext.getCastState());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        CastContext castContext = ChromecastUtils.getCastContext();
        if (castContext != null) {
            castContext.removeCastStateListener(mCastStateListener);
        }
        // Removed directly as well, since the cast-state listener that would remove them is
        // already gone.
        RemoteMediaClient remoteMediaClient = ChromecastUtils.getRemoteMediaClient();
        if (remoteMediaClient != null) {
            remoteMediaClient.unregisterCallback(mStatusListener);
            remoteMediaClient.removeProgressListener(mProgressListener);
        }
    }

    /**
     * startTime goes to the receiver as the play position, in milliseconds as the cast load
     * options take them.
     */
    public void loadMedia(@Nonnull final String sourceUrl, final long startTime, final boolean autoplay, @Nonnull final String imageUrl, @Nonnull final String title) {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RemoteMediaClient remoteMediaClient = ChromecastUtils.getRemoteMediaClient();
                if (remoteMediaClient != null) {
                    // Flags are reset before the same-URL shortcut too, so a resumed stream must
                    // report PLAYING again before idle is treated as an end.
                    mIsLoaded = false;
                    mIsBuffering = false;
                    mIsSeekRequested = false;
                    String modifiedVideoUrl = sourceUrl.replaceFirst(LOCAL_HOST, StremioUtils.getIpAddress());
                    MediaInfo prevMediaInfo = remoteMediaClient.getMediaInfo();
                    if (prevMediaInfo != null) {
                        String prevVideoUrl = prevMediaInfo.getContentId();
                        // Same URL as the receiver's current media: resume instead of reloading,
                        // so startTime, autoplay, title and image are ignored.
                        if (prevVideoUrl.equals(modifiedVideoUrl)) {
                            remoteMediaClient.play();
                            return;
                        }
                    }
                    // Metadata gives the receiver a title and a poster image; the stream is always
                    // declared as buffered MP4.
                    MediaMetadata metadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
                    metadata.putString(MediaMetadata.KEY_TITLE, title);
                    metadata.addImage(new WebImage(Uri.parse(imageUrl)));
                    MediaInfo mediaInfo = new MediaInfo.Builder(modifiedVideoUrl)
                        .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                        .setContentType("video/mp4")
                        .setMetadata(metadata)
                        .build();
                    MediaLoadOptions mediaLoadOptions = new MediaLoadOptions.Builder()
                        .setAutoplay(autoplay)
                        .setPlayPosition(startTime).build();
                    remoteMediaClient.load(mediaInfo, mediaLoadOptions);
                }
            }
        });
    }

    /**
     * time is in milliseconds; the flag is set before seeking so the next progress tick confirms
     * the seek, and play() resumes even if the media was paused.
     */
    public void seek(final long time) {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RemoteMediaClient remoteMediaClient = ChromecastUtils.getRemoteMediaClient();
                if (remoteMediaClient != null) {
                    mIsSeekRequested = true;
                    mEventEmitter.emitOnSeekRequested(time);
                    remoteMediaClient.seek(time);
                    remoteMediaClient.play();
                }
            }
        });
    }

    public void pause() {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RemoteMediaClient remoteMediaClient = ChromecastUtils.getRemoteMediaClient();
                if (remoteMediaClient != null) {
                    remoteMediaClient.pause();
                }
            }
        });
    }

    public void play() {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RemoteMediaClient remoteMediaClient = ChromecastUtils.getRemoteMediaClient();
                if (remoteMediaClient != null) {
                    remoteMediaClient.play();
                }
            }
        });
    }

    /**
     * Subtitles are routed through a proxy URL on this device and pushed to the receiver as a raw
     * text-track message on the media namespace, not through the media client.
     */
    public void loadSubtitles(@Nonnull final String subtitlesUrl, final long delay) {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Needs a live session rather than a media client, since it sends a message
                // directly.
                CastSession currentCastSession = ChromecastUtils.getCurrentCastSession();
                if (currentCastSession != null) {
                    String deviceIpAddress = StremioUtils.getIpAddress();
                    String proxySubtitlesUrl = StremioUtils.getProxyCaptionsUrl(deviceIpAddress, subtitlesUrl, 0);
                    JSONObject customData = new JSONObject(MapBuilder.<String,Object>of("requestId", 2));
                    MediaTrack subtitlesTrack = new MediaTrack.Builder(1, MediaTrack.TYPE_TEXT)
                        .setSubtype(MediaTrack.SUBTYPE_SUBTITLES)
                        .setContentType("text/vtt")
                        .setContentId(proxySubtitlesUrl)
                        .setCustomData(customData).build();
                    JSONObject subtitlesTrackJSON = subtitlesTrack.toJson();
                    try {
                        // delay is added as an extra offset field on the serialized track.
                        subtitlesTrackJSON.put("offset", delay);
                    } catch (Exception e) {
                        // the track is sent without an offset
                    }
                    String subtitlesTrackString = subtitlesTrackJSON.toString();
                    try {
                        // A send failure is reported as non-critical, leaving playback untouched.
                        currentCastSession.sendMessage(RECEIVER_NAMESPACE, subtitlesTrackString);
                    } catch (Exception e) {
                        mEventEmitter.emitOnError(SUBTITLES_FAILED_TO_LOAD_MESSAGE, false);
                    }
                }
            }
        });
    }
}
