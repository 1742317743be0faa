package com.ralteno.focusable;

import android.content.Context;
import android.widget.ScrollView;

import com.facebook.react.views.view.ReactViewGroup;
import com.ralteno.utils.StremioUtils;

final class ScrollFocusableView extends ReactViewGroup {
  public ScrollFocusableView(Context context) {
    super(context);
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();

    // Nearest ScrollView ancestor; with none, nothing is changed.
    ScrollView scrollView = StremioUtils.findParentOfClass(this, ScrollView.class);
    if (scrollView != null) {
      // Keeps the scroll view itself out of focus and clicks so focus lands on its children.
      scrollView.setFocusable(false);
      scrollView.setFocusableInTouchMode(false);
      scrollView.setClickable(false);
    }
  }
}
