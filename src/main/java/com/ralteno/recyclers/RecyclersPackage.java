/*
 * Gives React Native the grid and groups recycler view managers. Both lay out item cells from
 * props. The package has no callable module, and each call creates new managers.
 */
package com.ralteno.recyclers;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.ralteno.recyclers.grid.GridRecyclerViewManager;
import com.ralteno.recyclers.groups.GroupsRecyclerViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Registers the grid and groups recycler views with React Native; this package adds no modules.
 */
public final class RecyclersPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // An empty list, so the recyclers are reached only as views.
        return Collections.<NativeModule> emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // Grid first, then groups; the grid sets its span count from its laid-out size and the
        // groups view stacks its rows one under another.
        return Arrays.<ViewManager> asList(new GridRecyclerViewManager(), new GroupsRecyclerViewManager());
    }
}
