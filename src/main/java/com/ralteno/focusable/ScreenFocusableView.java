/*
 * Extends the focus toggle so a screen remembers which child had focus when it is blocked and
 * gives focus back to that child when it becomes accessible again.
 */
package com.ralteno.focusable;

import android.content.Context;
import android.view.View;

final class ScreenFocusableView extends FocusableView {
  private View mFocusedView;

  public ScreenFocusableView(Context context) {
    super(context);
  }

  @Override
  public void setAccessible(boolean accessible) {
    if (!accessible) {
      // The focused view is saved before super clears focus, because findFocus would return null
      // afterwards.
      mFocusedView = findFocus();
    }

    super.setAccessible(accessible);

    if (accessible && mFocusedView != null) {
      mFocusedView.requestFocus();
    }
  }
}
