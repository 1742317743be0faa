/*
 * A React Native view that lists groups as rows through a RowAdapter. It forwards option
 * selections from the rows to JavaScript as one event carrying the group id, item id and option
 * id. Groups go to the adapter as a raw ReadableArray, and each change or layout request posts a
 * layout runnable. Unlike the grid, the layout manager is fixed at construction and nested
 * scrolling is on. Labels from JavaScript are kept in a map for lookup by key.
 */
package com.ralteno.recyclers.groups;

import android.annotation.SuppressLint;
import android.support.v7.widget.RecyclerView;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.ralteno.recyclers.NoAnimator;
import com.ralteno.recyclers.row.RowAdapter;
import com.ralteno.recyclers.row.RowItemOptionOnSelectListener;
import com.ralteno.utils.ReactLayoutRunnable;

import java.util.HashMap;

@SuppressLint("ViewConstructor")
public final class GroupsRecyclerView extends RecyclerView {
    private final RCTEventEmitter mEventEmitter;
    private final RowAdapter mRowAdapter;

    private final RowItemOptionOnSelectListener mRowItemOptionOnSelectListener = new RowItemOptionOnSelectListener() {
        @Override
        public void onOptionSelected(final String groupId, final String itemId, final int optionId) {
            final WritableMap event = Arguments.createMap();
            event.putString(GroupsRecyclerViewEvents.ON_OPTION_SELECTED_GROUP_ID, groupId);
            event.putString(GroupsRecyclerViewEvents.ON_OPTION_SELECTED_ITEM_ID, itemId);
            event.putInt(GroupsRecyclerViewEvents.ON_OPTION_SELECTED_OPTION_ID, optionId);
            // Addressed by this view's id, so only its own JavaScript handler receives it.
            mEventEmitter.receiveEvent(getId(), GroupsRecyclerViewEvents.ON_OPTION_SELECTED, event);
        }
    };

    private final Runnable mLayoutRunnable = new ReactLayoutRunnable(this);

    private final HashMap<String, String> mLabels = new HashMap<>();

    public GroupsRecyclerView(final ThemedReactContext context) {
        super(context);
        mEventEmitter = context.getJSModule(RCTEventEmitter.class);
        mRowAdapter = new RowAdapter(mRowItemOptionOnSelectListener);
        setOverScrollMode(OVER_SCROLL_ALWAYS);
        // Enabled here, whereas the grid view turns nested scrolling off.
        setNestedScrollingEnabled(true);
        setHasFixedSize(true);
        setDrawingCacheEnabled(false);
        // Turning clipping off while adding 60 pixels of bottom padding lets the last row scroll
        // clear of the bottom edge, while rows still draw into the padding.
        setClipToPadding(false);
        setPadding(0, 0, 0, 60);
        setItemAnimator(new NoAnimator());
        setLayoutManager(new GroupsRecyclerViewLayoutManager(context));
        setAdapter(mRowAdapter);
        setFocusable(false);
        setFocusableInTouchMode(false);
    }

    public void setGroups(final ReadableArray groups) {
        // The raw array is passed on unconverted, and the posted runnable follows so layout runs
        // after this call returns.
        mRowAdapter.setGroups(groups);
        post(mLayoutRunnable);
    }

    public void setLabels(final ReadableMap labels) {
        // Copies exactly these five keys, and any other entries in the map are ignored.
        mLabels.put("LIBRARY_RESUME_DISMISS", labels.getString("LIBRARY_RESUME_DISMISS"));
        mLabels.put("LIBRARY_RESUME", labels.getString("LIBRARY_RESUME"));
        mLabels.put("LIBRARY_DETAILS", labels.getString("LIBRARY_DETAILS"));
        mLabels.put("IN_THEATER", labels.getString("IN_THEATER"));
        mLabels.put("CTX_PLAY", labels.getString("CTX_PLAY"));
    }

    public String getLabel(final String key) {
        return mLabels.get(key);
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
        // Each layout request also posts the runnable.
        post(mLayoutRunnable);
    }
}
