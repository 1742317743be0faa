/*
 * Stand-in for the Google Cast SDK (not served for the support library): one Cast device on the
 * network. See README.
 */
package com.google.android.gms.cast;

public final class MediaLoadOptions {
    private boolean mAutoplay = true;
    private long mPlayPosition;

    public boolean getAutoplay() {
        return mAutoplay;
    }

    public long getPlayPosition() {
        return mPlayPosition;
    }

    public static final class Builder {
        private final MediaLoadOptions mOptions = new MediaLoadOptions();

        public Builder setAutoplay(boolean autoplay) {
            mOptions.mAutoplay = autoplay;
            return this;
        }

        public Builder setPlayPosition(long playPosition) {
            mOptions.mPlayPosition = playPosition;
            return this;
        }

        public MediaLoadOptions build() {
            return mOptions;
        }
    }
}
