/*
 * Creates DrawerFocusableView instances for React Native and passes the "accessible" prop to them.
 */
package com.ralteno.focusable;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;

final class DrawerFocusableViewManager extends ViewGroupManager<DrawerFocusableView> {
  private static final String PROP_ACCESSIBLE = "accessible";

  /**
   * Resolves to "RCTDrawerFocusableView", the name JavaScript uses for this component.
   */
  private static final String REACT_CLASS = "RCT".concat(DrawerFocusableView.class.getSimpleName());

  @Override
  public String getName() {
    return REACT_CLASS;
  }

  @Override
  protected DrawerFocusableView createViewInstance(ThemedReactContext reactContext) {
    return new DrawerFocusableView(reactContext);
  }

  /**
   * The prop is forwarded even before attach; the view remembers it and applies it again on
   * attach.
   */
  @ReactProp(name = PROP_ACCESSIBLE)
  public void setAccessible(DrawerFocusableView view, boolean accessible) {
    view.setAccessible(accessible);
  }
}
