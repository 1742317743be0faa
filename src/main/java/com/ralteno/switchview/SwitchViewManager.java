/*
 * Exposes a native toggle switch to React Native under the name held in RCTCLASS. Each instance is
 * a FrameLayout that centers a single SwitchCompat, and that switch ignores focus and clicks, so
 * it only shows what the props set. All four @ReactProp setters get the switch as child 0, so they
 * depend on createViewInstance adding it as the first and only child.
 */
package com.ralteno.switchview;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v7.widget.SwitchCompat;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

final class SwitchViewManager extends SimpleViewManager<FrameLayout> {

    /**
     * Returned by getName, so it is the component name the JavaScript side must use to render this
     * view.
     */
    private static final String RCTCLASS = "RCTStremioSwitch";

    private static final String PROP_CHECKED = "checked";
    private static final String PROP_SCALE = "scale";
    private static final String PROP_THUMB_COLOR = "thumbColor";
    private static final String PROP_TRACK_COLOR = "trackColor";

    @Override
    public String getName() {
        return RCTCLASS;
    }

    @Override
    protected FrameLayout createViewInstance(ThemedReactContext reactContext) {
        SwitchCompat switchCompat = new SwitchCompat(reactContext);
        // With focus and clicks turned off, touches never toggle the switch, so its checked state
        // changes only through the checked prop.
        switchCompat.setFocusable(false);
        switchCompat.setClickable(false);
        // Wrap-content size with center gravity keeps the switch at its natural size, centered in
        // whatever size the layout gives the frame.
        switchCompat.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        FrameLayout view = new FrameLayout(reactContext);
        view.addView(switchCompat);
        return view;
    }

    @ReactProp(name = PROP_CHECKED)
    public void setChecked(FrameLayout parentView, boolean checked) {
        SwitchCompat view = (SwitchCompat) parentView.getChildAt(0);
        view.setChecked(checked);
    }

    @ReactProp(name = PROP_SCALE)
    public void setScale(FrameLayout parentView, float scale) {
        SwitchCompat view = (SwitchCompat) parentView.getChildAt(0);
        // Scaling changes only how the switch is drawn around its pivot, not its measured size, so
        // the frame keeps its laid-out bounds.
        view.setScaleX(scale);
        view.setScaleY(scale);
    }

    @ReactProp(name = PROP_THUMB_COLOR)
    public void setThumbColor(FrameLayout parentView, String thumbColor) {
        SwitchCompat view = (SwitchCompat) parentView.getChildAt(0);
        // Color.parseColor accepts forms such as #RRGGBB, #AARRGGBB or a color name, and valueOf
        // makes one color for every state, so checked and unchecked look the same.
        ColorStateList color = ColorStateList.valueOf(Color.parseColor(thumbColor));
        view.setThumbTintList(color);
    }

    @ReactProp(name = PROP_TRACK_COLOR)
    public void setTrackColor(FrameLayout parentView, String trackColor) {
        SwitchCompat view = (SwitchCompat) parentView.getChildAt(0);
        ColorStateList color = ColorStateList.valueOf(Color.parseColor(trackColor));
        view.setTrackTintList(color);
    }

}
