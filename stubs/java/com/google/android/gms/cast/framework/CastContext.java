/*
 * Stand-in for the Google Cast SDK (not served for the support library): one Cast device on the
 * network. See README.
 */
package com.google.android.gms.cast.framework;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class CastContext {
    private static CastContext sInstance;

    private final Context mApplicationContext;
    private final SessionManager mSessionManager = new SessionManager(this);
    private final List<CastStateListener> mCastStateListeners = new ArrayList<>();

    private CastContext(Context applicationContext) {
        mApplicationContext = applicationContext;
    }

    /**
     * One for the app's process, that is for its application.
     */
    public static synchronized CastContext getSharedInstance(Context context) {
        Context applicationContext = context.getApplicationContext();
        if (sInstance == null || sInstance.mApplicationContext != applicationContext) {
            sInstance = new CastContext(applicationContext);
        }
        return sInstance;
    }

    public SessionManager getSessionManager() {
        return mSessionManager;
    }

    /**
     * getCastState gives only NOT_CONNECTED or CONNECTED in this stub, never NO_DEVICES_AVAILABLE
     * or CONNECTING, both of which the Cast SDK also reports.
     */
    public int getCastState() {
        return mSessionManager.getCurrentCastSession() == null ? CastState.NOT_CONNECTED : CastState.CONNECTED;
    }

    public void addCastStateListener(CastStateListener listener) {
        mCastStateListeners.add(listener);
    }

    public void removeCastStateListener(CastStateListener listener) {
        mCastStateListeners.remove(listener);
    }

    void notifyCastState() {
        int castState = getCastState();
        for (CastStateListener listener : new ArrayList<>(mCastStateListeners)) {
            listener.onCastStateChanged(castState);
        }
    }
}
