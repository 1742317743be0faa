/*
 * Walks from the app context down the Cast chain, from context to current session to its media
 * client or device name. Each step stops with null as soon as a link is missing, so callers only
 * need to check the final result.
 */
package com.ralteno.cast;

import android.support.annotation.Nullable;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.ralteno.MainApplication;

/**
 * The app's way to the Cast framework; each getter gives null when there is nothing to give.
 */
public final class ChromecastUtils {
    private ChromecastUtils() {
    }

    @Nullable
    public static CastContext getCastContext() {
        // getSharedInstance can throw when Cast cannot start. A NullPointerException from
        // MainApplication.getAppContext before onCreate also lands here, because it is a
        // RuntimeException.
        try {
            return CastContext.getSharedInstance(MainApplication.getAppContext());
        } catch (RuntimeException e) {
            // The Cast framework is not available on this device.
            return null;
        }
    }

    @Nullable
    public static CastSession getCurrentCastSession() {
        CastContext castContext = getCastContext();
        // With no Cast context there can be no session; otherwise the session manager gives the
        // current Cast session, if there is one.
        return castContext == null ? null : castContext.getSessionManager().getCurrentCastSession();
    }

    @Nullable
    public static RemoteMediaClient getRemoteMediaClient() {
        CastSession castSession = getCurrentCastSession();
        // A client exists only while a session is current; with none, callers get null instead of
        // an exception.
        return castSession == null ? null : castSession.getRemoteMediaClient();
    }

    @Nullable
    public static String getCastDeviceName() {
        CastSession castSession = getCurrentCastSession();
        CastDevice castDevice = castSession == null ? null : castSession.getCastDevice();
        // Null when there is no session or no device; otherwise the device's display name, e.g.
        // for the view's onDeviceNameChanged event.
        return castDevice == null ? null : castDevice.getFriendlyName();
    }
}
