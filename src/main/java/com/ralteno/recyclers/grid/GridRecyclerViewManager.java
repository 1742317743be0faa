/*
 * Registers the grid view with React Native as RCTGridRecyclerView, creates one GridRecyclerView
 * per instance, and forwards the items and labels props to it. It exports the event names twice:
 * as view constants that JavaScript can read, and as direct event types whose registration name
 * equals the full event name.
 */
package com.ralteno.recyclers.grid;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.Map;

public class GridRecyclerViewManager extends SimpleViewManager<GridRecyclerView> {
    private static final String REACT_CLASS = "RCT" + GridRecyclerView.class.getSimpleName();

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    protected GridRecyclerView createViewInstance(final ThemedReactContext context) {
        return new GridRecyclerView(context);
    }

    @Override
    public Map<String, Object> getExportedViewConstants() {
        final Map<String, Object> exportedViewConstants = MapBuilder.newHashMap();
        // JavaScript reads these to learn the prefixed event names.
        exportedViewConstants.put("ON_ITEM_SELECTED", GridRecyclerViewEvents.ON_ITEM_SELECTED);
        exportedViewConstants.put("ON_END_REACHED", GridRecyclerViewEvents.ON_END_REACHED);
        return exportedViewConstants;
    }

    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        final Map<String,Object> exportedCustomDirectEventTypeConstants = MapBuilder.newHashMap();
        // Direct events go only to the emitting view, and the JavaScript handler prop uses the
        // same full name.
        exportedCustomDirectEventTypeConstants.put(GridRecyclerViewEvents.ON_ITEM_SELECTED,
                MapBuilder.of("registrationName", GridRecyclerViewEvents.ON_ITEM_SELECTED));
        exportedCustomDirectEventTypeConstants.put(GridRecyclerViewEvents.ON_END_REACHED,
                MapBuilder.of("registrationName", GridRecyclerViewEvents.ON_END_REACHED));
        return exportedCustomDirectEventTypeConstants;
    }

    @ReactProp(name = "items")
    public void setItems(final GridRecyclerView gridRecyclerView, final ReadableArray items) {
        // A null prop leaves the current items in place rather than clearing them.
        if (items != null) {
            gridRecyclerView.setItems(items);
        }
    }

    @ReactProp(name = "labels")
    public void setLabels(final GridRecyclerView gridRecyclerView, final ReadableMap labels) {
        // A null labels prop keeps the labels already stored.
        if (labels != null) {
            gridRecyclerView.setLabels(labels);
        }
    }
}
