/*
 * A React Native view that shows items in a vertical grid. It tells JavaScript when an item option
 * is picked or when scrolling nears the bottom. Items arrive as a ReadableArray and become Item
 * objects in an ItemAdapter, and a layout runnable is posted after each change. onLayout picks the
 * column count from the view's shape and creates the layout manager on the first changed layout.
 * Labels passed from JavaScript are kept in a map for lookup by key.
 */
package com.ralteno.recyclers.grid;

import android.annotation.SuppressLint;
import android.support.v7.widget.RecyclerView;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.ralteno.recyclers.NoAnimator;
import com.ralteno.recyclers.item.ItemAdapter;
import com.ralteno.recyclers.item.ItemOptionOnSelectListener;
import com.ralteno.recyclers.model.Item;
import com.ralteno.utils.ReactLayoutRunnable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("ViewConstructor")
public class GridRecyclerView extends RecyclerView {

    private static final int PORTRAIT_SPAN_COUNT = 3;
    private static final int LANDSCAPE_SPAN_COUNT = 5;
    /**
     * Distance in pixels from the bottom of the content within which the end counts as reached.
     */
    private static final int END_REACHED_THRESHOLD = 200;

    private final RCTEventEmitter mEventEmitter;
    private final ItemAdapter mItemAdapter;

    /**
     * Set when ON_END_REACHED fires and cleared once the user scrolls back out of the threshold
     * zone. This makes the event fire once per approach to the end rather than on every scroll
     * step.
     */
    private boolean mEndReached;

    private final ItemOptionOnSelectListener mItemOptionOnSelectListener = new ItemOptionOnSelectListener() {
        @Override
        public void onOptionSelected(final String id, final int optionId) {
            final WritableMap event = Arguments.createMap();
            event.putString(GridRecyclerViewEvents.ON_OPTION_SELECTED_ITEM_ID, id);
            // The event holds only the item id and is sent under the ON_ITEM_SELECTED name,
            // addressed by this view's id.
            mEventEmitter.receiveEvent(getId(), GridRecyclerViewEvents.ON_ITEM_SELECTED, event);
        }
    };

    private final RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
            final int height = recyclerView.getHeight();
            final int scrollOffset = recyclerView.computeVerticalScrollOffset();
            final int scrollRange = recyclerView.computeVerticalScrollRange();
            // For example, with height 1000, offset 1850 and range 3000, 1850 + 1000 + 200 = 3050,
            // which is at least 3000, so the end counts as reached.
            final boolean reachedTheEnd = scrollOffset + height + END_REACHED_THRESHOLD >= scrollRange;
            if (reachedTheEnd) {
                if (!mEndReached) {
                    mEndReached = true;
                    mEventEmitter.receiveEvent(getId(), GridRecyclerViewEvents.ON_END_REACHED, null);
                }
            } else {
                if (mEndReached) {
                    mEndReached = false;
                }
            }
        }
    };

    private final Runnable mLayoutRunnable = new ReactLayoutRunnable(this);

    private final HashMap<String, String> mLabels = new HashMap<>();

    public GridRecyclerView(final ThemedReactContext context) {
        super(context);
        mEventEmitter = context.getJSModule(RCTEventEmitter.class);
        // The adapter calls back into the listener above when an option is chosen on an item.
        mItemAdapter = new ItemAdapter(mItemOptionOnSelectListener);
        setOverScrollMode(OVER_SCROLL_ALWAYS);
        setNestedScrollingEnabled(false);
        setHasFixedSize(true);
        setDrawingCacheEnabled(false);
        setItemAnimator(new NoAnimator());
        // GridItemDecoration casts the layout manager to GridRecyclerViewLayoutManager, the type
        // that onLayout installs.
        addItemDecoration(new GridItemDecoration());
        setAdapter(mItemAdapter);
        setFocusable(false);
        setFocusableInTouchMode(false);
        addOnScrollListener(mOnScrollListener);
    }

    /**
     * Replaces the whole item list, turning each map in the array into one Item.
     */
    public void setItems(final ReadableArray items) {
        final List<Item> itemsList = new ArrayList<Item>(items.size());
        for (int i = 0; i < items.size(); i++) {
            itemsList.add(new Item(items.getMap(i)));
        }
        mItemAdapter.setItems(itemsList);
        // Posted to the view's message queue, so the layout runnable runs after this call returns.
        post(mLayoutRunnable);
    }

    public void setLabels(final ReadableMap labels) {
        // Only the IN_THEATER entry is copied, and other keys in the map are ignored.
        mLabels.put("IN_THEATER", labels.getString("IN_THEATER"));
    }

    public String getLabel(final String key) {
        return mLabels.get(key);
    }

    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        // Runs only when the bounds changed. For example, rotating from portrait to landscape
        // switches from 3 columns to 5, and a square or taller view gets 3.
        if (changed) {
            final int width = getWidth();
            final int height = getHeight();
            final int spanCount;
            if (width > height) {
                spanCount = LANDSCAPE_SPAN_COUNT;
            } else {
                spanCount = PORTRAIT_SPAN_COUNT;
            }
            final GridRecyclerViewLayoutManager gridLayoutManager = (GridRecyclerViewLayoutManager)getLayoutManager();
            // No layout manager exists before the first changed layout, so it is created here with
            // the chosen span count.
            if (gridLayoutManager == null) {
                setLayoutManager(new GridRecyclerViewLayoutManager(getContext(), spanCount));
            } else {
                gridLayoutManager.setSpanCount(spanCount);
            }
            // Rebinds every item so the bound views are refreshed after the span count changes.
            mItemAdapter.notifyItemRangeChanged(0, mItemAdapter.getItemCount());
        }
        // Called after the span count is set, so this layout pass already uses it.
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
        // Each layout request also posts the runnable.
        post(mLayoutRunnable);
    }
}
