/*
 * Stand-in for the RevMob SDK (not served; no ad service can be reached): a session starts, and
 * a requested video loads and can be shown once. See README.
 */
package com.revmob;

public abstract class RevMobAdsListener {
    public void onRevMobSessionStarted() {
    }

    public void onRevMobSessionNotStarted(String message) {
    }

    public void onRevMobVideoLoaded() {
    }

    public void onRevMobAdNotReceived(String message) {
    }

    public void onRevMobVideoNotCompletelyLoaded() {
    }
}
