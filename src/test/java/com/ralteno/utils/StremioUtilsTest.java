/*
 * Checks the static helpers of StremioUtils against a Robolectric activity started by ReactHost.
 * They cover the loading dialog, the three system UI modes and the navigation bar colour,
 * orientation locks, device and resource queries, and ancestor lookup by tag. The last test checks
 * that the app's colour ids equal those of com.ralteno.colors.R. Most checks read the activity's
 * window, decor view or requested orientation straight after the call.
 */
package com.ralteno.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.UiModeManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralteno.R;
import com.ralteno.host.ReactHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StremioUtilsTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = ReactHost.start().activity;
    }

    /**
     * Gives null when the dialog has no view with that id; this is how the second loader below
     * shows that it lacks a title view and a message view.
     */
    private static String text(Dialog dialog, int id) {
        TextView view = dialog.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    @Test
    public void showLoaderShowsTheDialogAndHideLoaderDismissesIt() {
        StremioUtils.showLoader(activity, "Loading", "Fetching streams", false);
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());
        assertEquals("Loading", text(first, R.id.loading_title));
        assertEquals("Fetching streams", text(first, R.id.loading_message));

        // A second showLoader dismisses the first dialog and shows a new one. Given an empty title
        // and a null message, the new dialog has neither the title view nor the message view.
        // hideLoader then dismisses the dialog that is showing.
        StremioUtils.showLoader(activity, "", null, true);
        Dialog second = ShadowDialog.getLatestDialog();
        assertFalse(first.isShowing());
        assertTrue(second.isShowing());
        assertNull(text(second, R.id.loading_title));
        assertNull(text(second, R.id.loading_message));

        StremioUtils.hideLoader();
        assertFalse(second.isShowing());
    }

    private int systemUiFlags() {
        return activity.getWindow().getDecorView().getSystemUiVisibility();
    }

    private boolean keepsScreenOn() {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    @Test
    public void theSystemUiModesSetBarsScreenAndFlags() {
        Window window = activity.getWindow();
        // Player mode makes both bars transparent, keeps the screen on, and sets the stable,
        // hidden-navigation, fullscreen and sticky immersive flags.
        StremioUtils.setPlayerSystemUi(activity);
        assertEquals(Color.TRANSPARENT, window.getStatusBarColor());
        assertEquals(Color.TRANSPARENT, window.getNavigationBarColor());
        assertTrue(keepsScreenOn());
        assertEquals(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY, systemUiFlags());

        // Main mode reverses those settings: a primdark status bar, a black navigation bar, no
        // keep-screen-on flag and only the stable layout flag.
        StremioUtils.setMainSystemUi(activity);
        assertEquals(ContextCompat.getColor(activity, R.color.primdark), window.getStatusBarColor());
        assertEquals(Color.BLACK, window.getNavigationBarColor());
        assertFalse(keepsScreenOn());
        assertEquals(View.SYSTEM_UI_FLAG_LAYOUT_STABLE, systemUiFlags());

        // Translucent mode gives a transparent status bar, a black navigation bar and non-sticky
        // immersive flags with a fullscreen layout.
        StremioUtils.setTranslucentSystemUi(activity);
        assertEquals(Color.TRANSPARENT, window.getStatusBarColor());
        assertEquals(Color.BLACK, window.getNavigationBarColor());
        assertEquals(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN, systemUiFlags());

        // A hex string is parsed to the opaque colour 0xFF123456. A string that does not parse
        // leaves the navigation bar colour as it was.
        StremioUtils.setNavigationButtonsColor(activity, "#123456");
        assertEquals(0xFF123456, window.getNavigationBarColor());
        StremioUtils.setNavigationButtonsColor(activity, "not a colour");
        assertEquals(0xFF123456, window.getNavigationBarColor());
    }

    @Test
    public void theOrientationLocksSetTheRequestedOrientation() {
        StremioUtils.lockToPortrait(activity);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        StremioUtils.lockToLandscape(activity);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        StremioUtils.unlockAllOrientations(activity);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
    }

    @Test
    public void theDeviceQueriesAnswerFromTheConfiguration() {
        // Under Robolectric's default configuration these answer a US locale, a phone, no TV mode,
        // no Play services and the loopback address. A resource name that does not exist gives id
        // 0.
        assertEquals("US", StremioUtils.getLocale());
        assertFalse(StremioUtils.isTablet());
        assertFalse(StremioUtils.isTvUiMode());
        assertFalse(StremioUtils.isGooglePlayServicesAvailable());
        assertEquals("127.0.0.1", StremioUtils.getIpAddress());
        assertEquals(R.color.prim, StremioUtils.getResourceIdByName("prim", "color"));
        assertEquals(0, StremioUtils.getResourceIdByName("no_such_colour", "color"));

        // Switching the qualifiers to German, extra-large and xhdpi, and setting the UI mode type
        // to television, flips the locale, tablet and TV answers. xhdpi has a density of 2, so 16
        // dp is 32 pixels.
        RuntimeEnvironment.setQualifiers("de-rDE-xlarge-xhdpi");
        UiModeManager uiModeManager = (UiModeManager) activity.getApplicationContext().getSystemService(Context.UI_MODE_SERVICE);
        shadowOf(uiModeManager).setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
        assertEquals("DE", StremioUtils.getLocale());
        assertTrue(StremioUtils.isTablet());
        assertTrue(StremioUtils.isTvUiMode());
        assertEquals(32f, StremioUtils.dpToPx(16), 0f);
    }

    @Test
    public void findParentWithTagGivesTheTaggedAncestorOrNullAtTheRoot() {
        FrameLayout parent = new FrameLayout(activity);
        View child = new View(activity);
        parent.addView(child);
        parent.setTag(R.id.group_item_tag_id, "row");
        activity.setContentView(parent);
        // The tag is matched by key and value. The parent tagged row is found when asking for row,
        // while asking for other walks up past the content root and gives null.
        assertEquals(parent, StremioUtils.findParentWithTag(child, R.id.group_item_tag_id, "row"));
        assertNull(StremioUtils.findParentWithTag(child, R.id.group_item_tag_id, "other"));
    }

    @Test
    public void theColoursKeepTheIdsThatColorsRGivesThem() {
        // The app's R and com.ralteno.colors.R must give these colours the same ids, so either
        // class finds the same colour.
        assertEquals(com.ralteno.colors.R.color.prim, R.color.prim);
        assertEquals(com.ralteno.colors.R.color.primdark, R.color.primdark);
        assertEquals(com.ralteno.colors.R.color.glass80, R.color.glass80);
    }
}
