/*
 * Holds one group row: a title plus a horizontal RecyclerView backed by its own ItemAdapter and
 * RowLayoutManager, both created once and reused across binds. bind swaps in the group's id,
 * title, item pool and items. Item option choices come back through an inner listener that adds
 * the current group id before calling the row listener. The save and restore methods pass through
 * to the layout manager so the adapter can keep scroll positions per group.
 */
package com.ralteno.recyclers.row;

import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ralteno.R;
import com.ralteno.recyclers.item.ItemAdapter;
import com.ralteno.recyclers.item.ItemOptionOnSelectListener;
import com.ralteno.recyclers.model.Group;

final class RowViewHolder extends RecyclerView.ViewHolder {
    /**
     * Shared by all rows; each row's list adds these same decoration and scroll listener
     * instances.
     */
    private static final RowItemDecoration sRowItemDecoration = new RowItemDecoration();
    private static final RowOnScrollListener sRowOnScrollListener = new RowOnScrollListener();

    private final TextView mTitleView;
    private final RecyclerView mItemsRecyclerView;
    private final RowItemOptionOnSelectListener mRowItemOptionOnSelectListener;
    private final ItemAdapter mItemAdapter;
    private final RowLayoutManager mRowLayoutManager;
    private String mGroupId;
    private final ItemOptionOnSelectListener mItemOptionOnSelectListener = new ItemOptionOnSelectListener() {
        @Override
        public void onOptionSelected(String itemId, int optionId) {
            // mGroupId is read when an option is picked, not when the listener is made, so a
            // rebound row reports its current group.
            mRowItemOptionOnSelectListener.onOptionSelected(mGroupId, itemId, optionId);
        }
    };

    RowViewHolder(View itemView, RowItemOptionOnSelectListener rowItemOptionOnSelectListener) {
        super(itemView);

        mTitleView = itemView.findViewById(R.id.group_title);
        mItemsRecyclerView = itemView.findViewById(R.id.group_items);
        mRowItemOptionOnSelectListener = rowItemOptionOnSelectListener;
        mItemAdapter = new ItemAdapter(mItemOptionOnSelectListener);
        mRowLayoutManager = new RowLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false);

        mItemsRecyclerView.setHasFixedSize(true);
        mItemsRecyclerView.setDrawingCacheEnabled(false);
        // Nested scrolling is off, so the horizontal list does not pass its scrolls to the parent;
        // touch interception is handled by the scroll listener instead.
        mItemsRecyclerView.setNestedScrollingEnabled(false);
        mItemsRecyclerView.setOverScrollMode(View.OVER_SCROLL_ALWAYS);

        mItemsRecyclerView.setAdapter(mItemAdapter);
        mItemsRecyclerView.setLayoutManager(mRowLayoutManager);
        mItemsRecyclerView.addItemDecoration(sRowItemDecoration);
        mItemsRecyclerView.addOnScrollListener(sRowOnScrollListener);
    }

    public void bind(Group group, RecyclerView.RecycledViewPool viewPool) {
        mGroupId = group.id;
        mTitleView.setText(group.title);
        // The pool comes from the adapter per row type, so rows of one type share item holders.
        mItemsRecyclerView.setRecycledViewPool(viewPool);
        mItemAdapter.setItems(group.items);
    }

    public String getGroupId() {
        return mGroupId;
    }

    public Parcelable onSaveInstanceState() {
        return mRowLayoutManager.onSaveInstanceState();
    }

    public void onRestoreInstanceState(Parcelable state) {
        mRowLayoutManager.onRestoreInstanceState(state);
    }
}
