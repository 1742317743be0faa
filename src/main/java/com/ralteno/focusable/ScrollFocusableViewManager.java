/*
 * Registers ScrollFocusableView with React Native under a name with the "RCT" prefix; it sets no
 * props of its own.
 */
package com.ralteno.focusable;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;

final class ScrollFocusableViewManager extends ViewGroupManager<ScrollFocusableView> {
  /**
   * Resolves to "RCTScrollFocusableView", the name JavaScript uses for this component.
   */
  private static final String RCT_CLASS = "RCT".concat(ScrollFocusableView.class.getSimpleName());

  @Override
  public String getName() {
    return RCT_CLASS;
  }

  @Override
  protected ScrollFocusableView createViewInstance(ThemedReactContext reactContext) {
    return new ScrollFocusableView(reactContext);
  }
}
