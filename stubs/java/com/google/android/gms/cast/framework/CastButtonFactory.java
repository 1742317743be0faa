/*
 * Stand-in for the Google Cast SDK (not served for the support library): one Cast device on the
 * network. See README.
 */
package com.google.android.gms.cast.framework;

import android.content.Context;
import android.support.v7.app.MediaRouteButton;
import android.view.View;

public final class CastButtonFactory {
    private CastButtonFactory() {
    }

    /**
     * The button's route chooser offers the one device; choosing it starts a session.
     */
    public static void setUpMediaRouteButton(Context context, MediaRouteButton mediaRouteButton) {
        final SessionManager sessionManager = CastContext.getSharedInstance(context).getSessionManager();
        mediaRouteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sessionManager.startSession();
            }
        });
    }
}
