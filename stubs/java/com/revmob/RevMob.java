/*
 * Stand-in for the RevMob SDK (not served; no ad service can be reached): a session starts, and
 * a requested video loads and can be shown once. See README.
 */
package com.revmob;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.revmob.ads.interstitial.RevMobFullscreen;

public final class RevMob {
    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    private static RevMob sSession;

    private RevMob() {
    }

    public static RevMob session() {
        return sSession;
    }

    /**
     * The session starts a moment later.
     */
    public static RevMob startWithListenerForWrapper(Activity activity, String appId, final RevMobAdsListener listener) {
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                if (sSession == null) {
                    sSession = new RevMob();
                }
                listener.onRevMobSessionStarted();
            }
        });
        return null;
    }

    /**
     * The video arrives a moment later.
     */
    public RevMobFullscreen createVideo(Activity activity, final RevMobAdsListener listener) {
        final RevMobFullscreen video = new RevMobFullscreen();
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                video.setLoaded();
                listener.onRevMobVideoLoaded();
            }
        });
        return video;
    }
}
