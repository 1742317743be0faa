/*
 * Replacement for com.stellarscript's SystemUiFlagsService (not served): applies system UI flags
 * to an activity's window. See README.
 */
package com.stellarscript.system.ui.flags;

import android.app.Activity;

public final class SystemUiFlagsService {
    private SystemUiFlagsService() {
    }

    public static void setSystemUiFlags(Activity activity, int flags) {
        activity.getWindow().getDecorView().setSystemUiVisibility(flags);
    }
}
