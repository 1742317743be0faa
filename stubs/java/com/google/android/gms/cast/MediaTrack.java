/*
 * Stand-in for the Google Cast SDK (not served for the support library): one Cast device on the
 * network. See README.
 */
package com.google.android.gms.cast;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Writes builder-set fields as Cast JSON, but any type or subtype besides text and subtitles is
 * written as UNKNOWN, unlike the Cast SDK, which also names audio and video tracks and other text
 * subtypes.
 */
public final class MediaTrack {
    public static final int TYPE_TEXT = 1;
    public static final int SUBTYPE_SUBTITLES = 1;

    private final long mId;
    private final int mType;
    private int mSubtype;
    private String mContentType;
    private String mContentId;
    private JSONObject mCustomData;

    private MediaTrack(long id, int type) {
        mId = id;
        mType = type;
    }

    /**
     * The track as the Cast media protocol writes it.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("trackId", mId);
            json.put("type", mType == TYPE_TEXT ? "TEXT" : "UNKNOWN");
            json.put("subtype", mSubtype == SUBTYPE_SUBTITLES ? "SUBTITLES" : "UNKNOWN");
            json.put("trackContentType", mContentType);
            json.put("trackContentId", mContentId);
            json.put("customData", mCustomData);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    public static final class Builder {
        private final MediaTrack mTrack;

        public Builder(long id, int type) {
            mTrack = new MediaTrack(id, type);
        }

        public Builder setSubtype(int subtype) {
            mTrack.mSubtype = subtype;
            return this;
        }

        public Builder setContentType(String contentType) {
            mTrack.mContentType = contentType;
            return this;
        }

        public Builder setContentId(String contentId) {
            mTrack.mContentId = contentId;
            return this;
        }

        public Builder setCustomData(JSONObject customData) {
            mTrack.mCustomData = customData;
            return this;
        }

        public MediaTrack build() {
            return mTrack;
        }
    }
}
