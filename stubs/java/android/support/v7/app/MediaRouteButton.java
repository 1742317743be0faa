/*
 * Stand-in for mediarouter-v7's MediaRouteButton (not served). A click opens the route chooser
 * that CastButtonFactory set up; see README.
 */
package android.support.v7.app;

import android.content.Context;
import android.view.View;

public class MediaRouteButton extends View {
    public MediaRouteButton(Context context) {
        super(context);
    }
}
