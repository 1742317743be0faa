/*
 * Stand-in for the RevMob SDK (not served; no ad service can be reached): a session starts, and
 * a requested video loads and can be shown once. See README.
 */
package com.revmob.ads.interstitial;

public final class RevMobFullscreen {
    private boolean mLoaded;
    private boolean mShown;

    public void setLoaded() {
        mLoaded = true;
    }

    public void showVideo() {
        if (mLoaded && !mShown) {
            mShown = true;
        }
    }
}
