/*
 * Stand-in for the Google Cast SDK (not served for the support library): one Cast device on the
 * network. See README.
 */
package com.google.android.gms.cast.framework;

public interface CastStateListener {
    void onCastStateChanged(int newState);
}
