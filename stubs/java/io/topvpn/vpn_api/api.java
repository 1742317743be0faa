/*
 * Stand-in for the Luminati SDK (io.topvpn.vpn_api, not served): it keeps the user's choice in the
 * app's preferences. user_chose stands for the SDK's own dialog, played by the example or a test.
 * See README.
 */
package io.topvpn.vpn_api;

import android.content.Context;
import android.content.SharedPreferences;

public final class api {
    private static final String PREFS = "vpn_api";
    private static final String SELECTION = "user_selection";

    private static on_selection_listener sSelectionListener;

    public interface on_selection_listener {
        void on_user_selection(int choice);
    }

    private api() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * 0 until the user chose; then 1 for taking part as a peer, 2 for not.
     */
    public static int get_user_selection(Context context) {
        return prefs(context).getInt(SELECTION, 0);
    }

    public static void set_selection_listener(on_selection_listener listener) {
        sSelectionListener = listener;
    }

    public static void clear_selection(Context context) {
        prefs(context).edit().remove(SELECTION).commit();
    }

    /**
     * What the SDK's dialog does when the user answers it.
     */
    public static void user_chose(Context context, int choice) {
        prefs(context).edit().putInt(SELECTION, choice).commit();
        if (sSelectionListener != null) {
            sSelectionListener.on_user_selection(choice);
        }
    }
}
