/*
 * Stand-in for the Google Cast SDK (not served for the support library): one Cast device on the
 * network. See README.
 */
package com.google.android.gms.cast;

/**
 * Holds the fields set on its builder, but only the content id can be read back, unlike the Cast
 * SDK class, which also returns the others.
 */
public final class MediaInfo {
    public static final int STREAM_TYPE_BUFFERED = 1;

    private final String mContentId;
    private int mStreamType;
    private String mContentType;
    private MediaMetadata mMetadata;

    private MediaInfo(String contentId) {
        mContentId = contentId;
    }

    public String getContentId() {
        return mContentId;
    }

    public static final class Builder {
        private final MediaInfo mMediaInfo;

        public Builder(String contentId) {
            mMediaInfo = new MediaInfo(contentId);
        }

        public Builder setStreamType(int streamType) {
            mMediaInfo.mStreamType = streamType;
            return this;
        }

        public Builder setContentType(String contentType) {
            mMediaInfo.mContentType = contentType;
            return this;
        }

        public Builder setMetadata(MediaMetadata metadata) {
            mMediaInfo.mMetadata = metadata;
            return this;
        }

        public MediaInfo build() {
            return mMediaInfo;
        }
    }
}
