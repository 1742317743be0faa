/*
 * Drives the project's views through ReactHost under Robolectric, as React Native would: it
 * creates each view by its manager's name, sets props, attaches views to a window and feeds in key
 * presses. It then checks the result on the Android views, and for the text input also on the
 * events the host recorded.
 */
package com.ralteno;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.SwitchCompat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import com.facebook.react.bridge.JavaOnlyMap;
import com.ralteno.host.ReactHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {
    /**
     * A fresh host per test, so no view or recorded event carries over between tests.
     */
    private ReactHost host;

    @Before
    public void setUp() {
        host = ReactHost.start();
    }

    /**
     * Reads the "text" of each submit event recorded for this view, in the order the events
     * arrived.
     */
    private List<Object> submittedTexts(View input) {
        List<Object> texts = new ArrayList<>();
        for (Object event : host.viewEvents(input, "topSubmitEditing")) {
            texts.add(((JavaOnlyMap) event).getString("text"));
        }
        return texts;
    }

    /**
     * Four inputs but three expected events: an Enter press and release submit once together, then
     * the centre key's release and the IME action each submit once.
     */
    @Test
    public void aSingleLineInputSubmitsOnEnterCentreKeyUpAndImeActions() {
        EditText input = host.createView("StremioTextInputManager");
        host.attach(input, 300, 50);
        input.setText("matrix");

        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Called before the events are read.
        host.idle();

        assertEquals(Arrays.<Object>asList("matrix", "matrix", "matrix"), submittedTexts(input));
    }

    /**
     * Focus and a caret at position 2, the end of "ab", give the Enter key somewhere to insert, so
     * "ab" becomes "ab\n" and no submit is raised.
     */
    @Test
    public void aMultilineInputKeepsEnter() {
        EditText input = host.createView("StremioTextInputManager");
        host.setProps(input, "multiline", true);
        host.attach(input, 300, 100);
        input.setText("ab");
        input.requestFocus();
        input.setSelection(2);

        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        host.idle();

        assertEquals("ab\n", input.getText().toString());
        assertEquals(Arrays.<Object>asList(), submittedTexts(input));
    }

    /**
     * Setting html to null loads the empty string, following MiniWebView.setHTML.
     */
    @Test
    public void theMiniWebViewShowsTheGivenHtml() {
        WebView webView = host.createView("RCTMiniWebView");
        host.setProps(webView, "html", "<b>Plot</b>");
        assertEquals("<b>Plot</b>", shadowOf(webView).getLastLoadDataWithBaseURL().data);
        host.setProps(webView, "html", null);
        assertEquals("", shadowOf(webView).getLastLoadDataWithBaseURL().data);
    }

    /**
     * "#FF0000" and "#00FF00" equal Color.RED and Color.GREEN, and a scale of 1.5 is applied to
     * both axes.
     */
    @Test
    public void theSwitchFollowsItsProps() {
        FrameLayout view = host.createView("RCTStremioSwitch");
        host.setProps(view, "checked", true, "scale", 1.5, "thumbColor", "#FF0000", "trackColor", "#00FF00");
        SwitchCompat switchCompat = (SwitchCompat) view.getChildAt(0);

        assertTrue(switchCompat.isChecked());
        assertEquals(1.5f, switchCompat.getScaleX(), 0f);
        assertEquals(1.5f, switchCompat.getScaleY(), 0f);
        assertEquals(Color.RED, switchCompat.getThumbTintList().getDefaultColor());
        assertEquals(Color.GREEN, switchCompat.getTrackTintList().getDefaultColor());
    }

    /**
     * Turning accessible off takes focus from the child and blocks all descendants; turning it
     * back on returns focus to the same button.
     */
    @Test
    public void aScreenViewBlocksFocusAndGivesItBack() {
        ViewGroup screen = host.createView("RCTScreenFocusableView");
        View button = new View(host.activity);
        button.setFocusableInTouchMode(true);
        screen.addView(button);
        host.attach(screen, 300, 300);
        button.requestFocus();

        host.setProps(screen, "accessible", false);
        assertFalse(button.hasFocus());
        assertEquals(ViewGroup.FOCUS_BLOCK_DESCENDANTS, screen.getDescendantFocusability());

        host.setProps(screen, "accessible", true);
        assertTrue(button.hasFocus());
    }

    /**
     * The panel is added with Gravity.START, so it is the drawer's panel, while the first child is
     * the content. The drawer view switches the panel between blocking its descendants and letting
     * them take focus after itself.
     */
    @Test
    public void aDrawerViewBlocksAndRestoresFocusOfTheDrawerPanel() {
        DrawerLayout drawer = new DrawerLayout(host.activity);
        FrameLayout panel = new FrameLayout(host.activity);
        ViewGroup drawerView = host.createView("RCTDrawerFocusableView");
        host.setProps(drawerView, "accessible", false);
        panel.addView(drawerView);
        drawer.addView(new FrameLayout(host.activity));
        drawer.addView(panel, new DrawerLayout.LayoutParams(200, 300, Gravity.START));
        host.attach(drawer, 300, 300);
        assertFalse(drawer.isFocusable());
        assertEquals(ViewGroup.FOCUS_BLOCK_DESCENDANTS, panel.getDescendantFocusability());

        host.setProps(drawerView, "accessible", true);
        assertEquals(ViewGroup.FOCUS_AFTER_DESCENDANTS, panel.getDescendantFocusability());
        host.setProps(drawerView, "accessible", false);
        assertEquals(ViewGroup.FOCUS_BLOCK_DESCENDANTS, panel.getDescendantFocusability());
    }

    /**
     * With no drawer around it, the drawer view keeps ViewGroup's default
     * FOCUS_BEFORE_DESCENDANTS; with no ScrollView above it, the scroll focus view leaves the
     * frame focusable.
     */
    @Test
    public void focusViewsOutsideTheirContainerChangeNothing() {
        ViewGroup drawerView = host.createView("RCTDrawerFocusableView");
        host.attach(drawerView, 300, 300);
        host.setProps(drawerView, "accessible", false);
        assertEquals(ViewGroup.FOCUS_BEFORE_DESCENDANTS, drawerView.getDescendantFocusability());

        FrameLayout frame = new FrameLayout(host.activity);
        frame.setFocusable(true);
        frame.addView(host.createView("RCTScrollFocusableView"));
        host.attach(frame, 300, 300);
        assertTrue(frame.isFocusable());
    }

    /**
     * The scroll view is still focusable before it is attached, because ScrollFocusableView
     * changes it only in onAttachedToWindow.
     */
    @Test
    public void aScrollFocusableViewKeepsItsScrollViewFromTakingFocus() {
        ScrollView scrollView = host.createView("RCTScrollView");
        scrollView.addView(host.createView("RCTScrollFocusableView"));
        assertTrue(scrollView.isFocusable());
        host.attach(scrollView, 300, 300);
        assertFalse(scrollView.isFocusable());
        assertFalse(scrollView.isClickable());
    }

    /**
     * Android drawable levels run from 0 to 10000, so 40 out of a maximum of 100 gives 40 / 100 ×
     * 10000 = 4000.
     */
    @Test
    public void theCircularBarShowsProgressAsAPercentage() {
        ProgressBar progressBar = host.createView("RCTCircularProgressBar");
        host.setProps(progressBar, "progress", 40);
        assertEquals(40, progressBar.getProgress());
        assertEquals(100, progressBar.getMax());
        assertEquals(4000, progressBar.getProgressDrawable().getLevel());
    }

    /**
     * Both views use the same two-colour array; the seek bar's only difference is its 180-degree
     * rotation, which flips the direction of the fade.
     */
    @Test
    public void bothGradientsShowTheGradientTheSeekBarOneTurned() {
        AppCompatImageView navBar = host.createView("RCTNavBarGradientView");
        AppCompatImageView seekBar = host.createView("RCTSeekBarGradientView");
        int[] fade = {0xCC000000, 0x00000000};
        assertArrayEquals(fade, ((GradientDrawable) navBar.getDrawable()).getColors());
        assertArrayEquals(fade, ((GradientDrawable) seekBar.getDrawable()).getColors());
        assertEquals(0f, navBar.getRotation(), 0f);
        assertEquals(180f, seekBar.getRotation(), 0f);
    }
}
