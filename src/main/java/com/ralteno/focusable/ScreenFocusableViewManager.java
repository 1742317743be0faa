/*
 * Creates ScreenFocusableView instances for React Native and passes the "accessible" prop to them.
 */
package com.ralteno.focusable;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;

final class ScreenFocusableViewManager extends ViewGroupManager<ScreenFocusableView> {
  private static final String PROP_ACCESSIBLE = "accessible";

  /**
   * Resolves to "RCTScreenFocusableView", the name JavaScript uses for this component.
   */
  private static final String REACT_CLASS = "RCT".concat(ScreenFocusableView.class.getSimpleName());

  @Override
  public String getName() {
    return REACT_CLASS;
  }

  @Override
  protected ScreenFocusableView createViewInstance(ThemedReactContext reactContext) {
    return new ScreenFocusableView(reactContext);
  }

  /**
   * Each change goes to the view, which saves or restores the focused child.
   */
  @ReactProp(name = PROP_ACCESSIBLE)
  public void setAccessible(ScreenFocusableView view, boolean accessible) {
    view.setAccessible(accessible);
  }
}
