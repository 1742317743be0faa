/*
 * Stand-in for the Google Cast SDK (not served for the support library): the player of the one
 * Cast device on the network. See README.
 */
package com.google.android.gms.cast.framework.media;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadOptions;
import com.google.android.gms.cast.MediaStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class RemoteMediaClient {
    /**
     * The stand-in device plays every media as one minute long.
     */
    static final long MEDIA_DURATION = 60000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<Callback> mCallbacks = new ArrayList<>();
    private final Map<ProgressListener, Runnable> mProgressListeners = new HashMap<>();

    private MediaInfo mMediaInfo;
    private int mPlayerState = MediaStatus.PLAYER_STATE_IDLE;
    private int mIdleReason = MediaStatus.IDLE_REASON_NONE;
    private long mPosition;

    public abstract static class Callback {
        public void onStatusUpdated() {
        }
    }

    public interface ProgressListener {
        void onProgressUpdated(long progress, long duration);
    }

    public void registerCallback(Callback callback) {
        mCallbacks.add(callback);
    }

    public void unregisterCallback(Callback callback) {
        mCallbacks.remove(callback);
    }

    /**
     * The listener hears the position every period while a media is loaded; playing moves it on.
     */
    public void addProgressListener(final ProgressListener listener, final long period) {
        removeProgressListener(listener);
        Runnable tick = new Runnable() {
            @Override
            public void run() {
                if (mMediaInfo != null) {
                    if (mPlayerState == MediaStatus.PLAYER_STATE_PLAYING) {
                        mPosition = Math.min(mPosition + period, MEDIA_DURATION);
                    }
                    listener.onProgressUpdated(mPosition, MEDIA_DURATION);
                    if (mPlayerState == MediaStatus.PLAYER_STATE_PLAYING && mPosition >= MEDIA_DURATION) {
                        mIdleReason = MediaStatus.IDLE_REASON_FINISHED;
                        setPlayerState(MediaStatus.PLAYER_STATE_IDLE);
                    }
                }
                mHandler.postDelayed(this, period);
            }
        };
        mProgressListeners.put(listener, tick);
        mHandler.postDelayed(tick, period);
    }

    public void removeProgressListener(ProgressListener listener) {
        Runnable tick = mProgressListeners.remove(listener);
        if (tick != null) {
            mHandler.removeCallbacks(tick);
        }
    }

    public int getPlayerState() {
        return mPlayerState;
    }

    public int getIdleReason() {
        return mIdleReason;
    }

    /**
     * Any loaded media lasts one minute in this stub, unlike the Cast SDK, which gives the stream
     * duration that the receiver reports for the media.
     */
    public long getStreamDuration() {
        return mMediaInfo == null ? 0 : MEDIA_DURATION;
    }

    public MediaInfo getMediaInfo() {
        return mMediaInfo;
    }

    /**
     * The device buffers the media, then plays it or waits paused.
     */
    public void load(MediaInfo mediaInfo, final MediaLoadOptions options) {
        // load, play, pause and seek return nothing in this stub, unlike the Cast SDK, where each
        // returns a PendingResult for its request.
        mMediaInfo = mediaInfo;
        mPosition = options.getPlayPosition();
        mIdleReason = MediaStatus.IDLE_REASON_NONE;
        setPlayerState(MediaStatus.PLAYER_STATE_BUFFERING);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                setPlayerState(options.getAutoplay() ? MediaStatus.PLAYER_STATE_PLAYING : MediaStatus.PLAYER_STATE_PAUSED);
            }
        });
    }

    public void play() {
        if (mMediaInfo != null) {
            setPlayerState(MediaStatus.PLAYER_STATE_PLAYING);
        }
    }

    public void pause() {
        if (mMediaInfo != null) {
            setPlayerState(MediaStatus.PLAYER_STATE_PAUSED);
        }
    }

    public void seek(long position) {
        if (mMediaInfo != null) {
            mPosition = Math.max(0, Math.min(position, MEDIA_DURATION));
        }
    }

    private void setPlayerState(int playerState) {
        mPlayerState = playerState;
        for (Callback callback : new ArrayList<>(mCallbacks)) {
            callback.onStatusUpdated();
        }
    }
}
