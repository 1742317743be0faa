package com.ralteno.protocolHandler;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * {@link ReactPackage} class that exposes the {@link ProtocolHandlerModule} native module.
 */
public final class ProtocolHandlerPackage implements ReactPackage {

  /**
   * Exposes all of the modules from this package.
   *
   * @param reactContext the context that will be used.
   * @return a list with the modules.
   */
  @Override
  public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
    // A new module is made for each context, and its initialize() registers the activity listener
    // on that context.
    return Arrays.<NativeModule>asList(new ProtocolHandlerModule(reactContext));
  }

  /**
   * Exposes all of the view managers from this package.
   *
   * @param reactContext the context that will be used.
   * @return a list with the view managers.
   */
  @Override
  public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
    // JS gets only the module from this package, no native views.
    return Collections.<ViewManager>emptyList();
  }
}
