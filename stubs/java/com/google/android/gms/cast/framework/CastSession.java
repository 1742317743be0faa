/*
 * Stand-in for the Google Cast SDK (not served for the support library): one Cast device on the
 * network. See README.
 */
package com.google.android.gms.cast.framework;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

import java.util.ArrayList;
import java.util.List;

public final class CastSession {
    private final CastDevice mCastDevice;
    private final RemoteMediaClient mRemoteMediaClient = new RemoteMediaClient();
    private final List<String> mMessages = new ArrayList<>();

    CastSession(CastDevice castDevice) {
        mCastDevice = castDevice;
    }

    public CastDevice getCastDevice() {
        return mCastDevice;
    }

    public RemoteMediaClient getRemoteMediaClient() {
        return mRemoteMediaClient;
    }

    /**
     * The device keeps each message it receives, as "namespace message".
     */
    public void sendMessage(String namespace, String message) {
        mMessages.add(namespace + " " + message);
    }

    public List<String> getMessages() {
        return mMessages;
    }
}
