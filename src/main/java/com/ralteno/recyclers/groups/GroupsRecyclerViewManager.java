/*
 * Registers the groups view with React Native as RCTGroupsRecyclerView, creates its instances and
 * passes the groups and labels props through. It exports the option-selected event name as a view
 * constant, along with numeric option ids for resume, dismiss and open details, and registers that
 * name as a direct event type.
 */
package com.ralteno.recyclers.groups;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.Map;

public final class GroupsRecyclerViewManager extends SimpleViewManager<GroupsRecyclerView> {
    private static final String REACT_CLASS = "RCT" + GroupsRecyclerView.class.getSimpleName();

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    protected GroupsRecyclerView createViewInstance(final ThemedReactContext context) {
        return new GroupsRecyclerView(context);
    }

    @Override
    public Map<String, Object> getExportedViewConstants() {
        final Map<String, Object> exportedViewConstants = MapBuilder.newHashMap();
        // Plain integers that JavaScript can compare with the optionId field of the event.
        exportedViewConstants.put("DISMISS_OPTION_ID", 2);
        exportedViewConstants.put("OPEN_DETAILS_OPTION_ID", 3);
        exportedViewConstants.put("RESUME_OPTION_ID", 1);
        exportedViewConstants.put("ON_OPTION_SELECTED", GroupsRecyclerViewEvents.ON_OPTION_SELECTED);
        return exportedViewConstants;
    }

    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        final Map<String,Object> exportedCustomDirectEventTypeConstants = MapBuilder.newHashMap();
        // The registration name equals the full event name, so the JavaScript handler prop must
        // use that name.
        exportedCustomDirectEventTypeConstants.put(GroupsRecyclerViewEvents.ON_OPTION_SELECTED,
                MapBuilder.of("registrationName", GroupsRecyclerViewEvents.ON_OPTION_SELECTED));
        return exportedCustomDirectEventTypeConstants;
    }

    @ReactProp(name = "groups")
    public void setGroups(final GroupsRecyclerView groupsRecyclerView, final ReadableArray groups) {
        // A null prop is ignored, so the current groups stay shown.
        if (groups != null) {
            groupsRecyclerView.setGroups(groups);
        }
    }

    @ReactProp(name = "labels")
    public void setLabels(final GroupsRecyclerView groupsRecyclerView, final ReadableMap labels) {
        // A null labels prop keeps the labels already stored.
        if (labels != null) {
            groupsRecyclerView.setLabels(labels);
        }
    }
}
