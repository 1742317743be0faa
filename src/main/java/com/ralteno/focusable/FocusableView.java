/*
 * A React view group whose "accessible" setting decides whether its descendants can take focus;
 * when they cannot, any focus inside is cleared.
 */
package com.ralteno.focusable;

import android.content.Context;
import android.view.ViewGroup;

import com.facebook.react.views.view.ReactViewGroup;

class FocusableView extends ReactViewGroup {
  public FocusableView(Context context) {
    super(context);
  }

  public void setAccessible(boolean accessible) {
    if (accessible) {
      setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
    } else {
      setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
      // Clears focus held inside the group, since its descendants can no longer keep it.
      this.clearFocus();
    }
  }
}
