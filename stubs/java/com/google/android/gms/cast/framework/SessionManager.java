/*
 * Stand-in for the Google Cast SDK (not served for the support library): one Cast device on the
 * network. See README.
 */
package com.google.android.gms.cast.framework;

import com.google.android.gms.cast.CastDevice;

public final class SessionManager {
    /**
     * The one device that the stand-in network holds.
     */
    private static final CastDevice DEVICE = new CastDevice("Living Room TV");

    private final CastContext mCastContext;
    private CastSession mCurrentCastSession;

    SessionManager(CastContext castContext) {
        mCastContext = castContext;
    }

    public CastSession getCurrentCastSession() {
        return mCurrentCastSession;
    }

    /**
     * What choosing the device in the route chooser does.
     */
    void startSession() {
        if (mCurrentCastSession == null) {
            mCurrentCastSession = new CastSession(DEVICE);
            mCastContext.notifyCastState();
        }
    }
}
