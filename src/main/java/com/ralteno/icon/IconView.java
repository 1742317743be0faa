/*
 * Image view whose icon is picked by drawable resource name and tinted by a colour string. Each
 * setter stores its value in a field and then reapplies both, so icon and colour can be set in
 * either order and the latest pair is shown.
 */
package com.ralteno.icon;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class IconView extends AppCompatImageView {
    /**
     * Holds an ARGB int, and stays 0 until setColor is called.
     */
    private int mColor;
    private int mIconResourceId;

    public IconView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public IconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public IconView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ScaleType.FIT_CENTER);
    }
    
    public void setIcon(String name) {
        // getIdentifier returns 0 when the application package has no drawable of that name.
        mIconResourceId = getResourceIdByName(getContext(), name, "drawable");
        apply();
    }
    
    public void setColor(String color) {
        // parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
        // IllegalArgumentException on text it cannot parse, which reaches the caller.
        mColor = Color.parseColor(color);
        apply();
    }

    private void apply() {
        try {
            setImageResource(mIconResourceId);
        } catch (Exception e) { }

        try {
            // mutate gives this view its own drawable state, so the filter does not tint other
            // users of the same resource; MULTIPLY scales each pixel's channels by the colour.
            getDrawable().mutate().setColorFilter(mColor, PorterDuff.Mode.MULTIPLY);
        } catch (Exception e) { }
    }

    private static int getResourceIdByName(final Context context, final String name, final String type) {
        final Context application = context.getApplicationContext();
        final Resources resources = application.getResources();
        final String packageName = application.getPackageName();
        return resources.getIdentifier(name, type, packageName);
    }
}
