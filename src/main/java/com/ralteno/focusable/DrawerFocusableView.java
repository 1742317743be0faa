/*
 * Stops an enclosing DrawerLayout and its drawer wrapper from taking focus or clicks themselves,
 * so focus only reaches the views inside them. The accessible prop decides whether the wrapper's
 * descendants may take focus. The prop is remembered and applied again on attach, because the
 * parent lookup can only find the drawer once the view is in the hierarchy.
 */
package com.ralteno.focusable;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.view.ViewGroup;

import com.facebook.react.views.view.ReactViewGroup;
import com.ralteno.utils.StremioUtils;

final class DrawerFocusableView extends ReactViewGroup {
  /**
   * The last accessible prop, null until one is set.
   */
  private Boolean mAccessible;

  public DrawerFocusableView(Context context) {
    super(context);
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();

    DrawerLayout drawerLayout = StremioUtils.findParentOfClass(this, DrawerLayout.class);
    if (drawerLayout != null) {
      // The drawer layout itself must not hold focus, so focus moves directly to its children.
      drawerLayout.setFocusable(false);
      drawerLayout.setFocusableInTouchMode(false);
      drawerLayout.setClickable(false);
    }
    // A prop set before attach found no drawer, so it is applied again here.
    if (mAccessible != null) {
      setAccessible(mAccessible);
    }
  }

  public void setAccessible(boolean accessible) {
    mAccessible = accessible;
    DrawerLayout drawerLayout = StremioUtils.findParentOfClass(this, DrawerLayout.class);
    // Only a drawer with exactly two children is changed; the child at index 1 is treated as the
    // drawer wrapper, and any other child count leaves it untouched.
    if (drawerLayout != null && drawerLayout.getChildCount() == 2) {
      ViewGroup drawerViewWrapper = (ViewGroup) drawerLayout.getChildAt(1);
      if (drawerViewWrapper != null) {

        drawerViewWrapper.setFocusable(false);
        drawerViewWrapper.setFocusableInTouchMode(false);
        drawerViewWrapper.setClickable(false);

        if (accessible) {
          drawerViewWrapper.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        } else {
          drawerViewWrapper.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
          // Clears focus from this view, because a focused child would otherwise remain inside a
          // wrapper whose descendants can no longer take focus.
          this.clearFocus();
        }
      }
    }
  }
}
