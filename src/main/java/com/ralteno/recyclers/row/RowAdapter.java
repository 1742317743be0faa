/*
 * Vertical adapter whose rows are groups, each shown as a RowViewHolder with its own horizontal
 * item list. setGroups rebuilds the Group list from a ReadableArray and notifies by counts only.
 * getItemViewType picks a row type from the first item's layoutType, and onBindViewHolder hands
 * the row the item view pool for that type. Horizontal scroll state is saved per group id when a
 * row is recycled and restored when a row for that id is bound again.
 */
package com.ralteno.recyclers.row;

import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.bridge.ReadableArray;
import com.ralteno.R;
import com.ralteno.recyclers.model.Group;
import com.ralteno.recyclers.model.Item;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

final public class RowAdapter extends RecyclerView.Adapter<RowViewHolder> {
    private static final int LIBRARY_GROUP_ROW_TYPE = 1;

    private static final int NOTIFICATION_GROUP_ROW_TYPE = 2;

    private static final int METADATA_GROUP_ROW_TYPE = 3;

    private static final int SEARCH_GROUP_ROW_TYPE = 4;

    private final List<Group> mGroups = new ArrayList<>();

    /**
     * Saved horizontal layout state, keyed by group id. Entries survive setGroups, so a group
     * keeps its scroll position across updates as long as its id stays the same.
     */
    private final HashMap<String, Parcelable> mGroupRowStates = new HashMap<>();

    private final RowItemOptionOnSelectListener mRowItemOptionOnSelectListener;

    /**
     * One pool per row type lets item holders move between rows of the same layout but never
     * between layouts.
     */
    private final RecyclerView.RecycledViewPool mLibraryRecycledViewPool;

    private final RecyclerView.RecycledViewPool mNotificationRecycledViewPool;

    private final RecyclerView.RecycledViewPool mMetadataRecycledViewPool;

    private final RecyclerView.RecycledViewPool mSearchRecycledViewPool;

    public RowAdapter(RowItemOptionOnSelectListener rowItemOptionOnSelectListener) {
        mRowItemOptionOnSelectListener = rowItemOptionOnSelectListener;
        mLibraryRecycledViewPool = new RecyclerView.RecycledViewPool();
        mNotificationRecycledViewPool = new RecyclerView.RecycledViewPool();
        mMetadataRecycledViewPool = new RecyclerView.RecycledViewPool();
        mSearchRecycledViewPool = new RecyclerView.RecycledViewPool();
        // Stable ids come from getItemId, which hashes the group id.
        setHasStableIds(true);
    }

    @Override
    public RowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.group_row, parent, false);
        return new RowViewHolder(view, mRowItemOptionOnSelectListener);
    }

    @Override
    public int getItemViewType(int position) {
        Group group = mGroups.get(position);

        // Every group must hold at least one item, because get(0) throws on an empty list.
        Item firstItem = group.items.get(0);

        switch (firstItem.layoutType) {
            case "library":
                return LIBRARY_GROUP_ROW_TYPE;
            case "notification":
                return NOTIFICATION_GROUP_ROW_TYPE;
            case "search":
                return SEARCH_GROUP_ROW_TYPE;
            // Any other layoutType, an empty one included, maps to the metadata row.
            default:
                return METADATA_GROUP_ROW_TYPE;
        }
    }

    @Override
    public void onBindViewHolder(RowViewHolder holder, int position) {
        Group group = mGroups.get(position);

        int itemViewType = holder.getItemViewType();
        RecyclerView.RecycledViewPool viewPool;
        if (itemViewType == METADATA_GROUP_ROW_TYPE) {
            viewPool = mMetadataRecycledViewPool;
        } else if (itemViewType == NOTIFICATION_GROUP_ROW_TYPE) {
            viewPool = mNotificationRecycledViewPool;
        } else if (itemViewType == SEARCH_GROUP_ROW_TYPE) {
            viewPool = mSearchRecycledViewPool;
        } else {
            // Library rows, type 1, take this remaining branch.
            viewPool = mLibraryRecycledViewPool;
        }
        holder.bind(group, viewPool);

        // Restored after bind, so the saved layout state is applied once the row's new items are
        // set.
        if (mGroupRowStates.containsKey(group.id)) {
            Parcelable state = mGroupRowStates.get(group.id);
            holder.onRestoreInstanceState(state);
        }
    }

    @Override
    public void onViewRecycled(RowViewHolder holder) {
        super.onViewRecycled(holder);

        // The state is taken as the holder is recycled and keyed by the group it last showed; a
        // later put for the same id replaces it.
        String groupId = holder.getGroupId();
        Parcelable state = holder.onSaveInstanceState();
        mGroupRowStates.put(groupId, state);
    }

    @Override
    public int getItemCount() {
        return mGroups.size();
    }

    @Override
    public long getItemId(int position) {
        Group group = mGroups.get(position);

        // Because the id comes from the group id, a group keeps the same stable id when its
        // position changes.
        return group.id.hashCode();
    }

    public void setGroups(ReadableArray groups) {
        List<Group> nextGroups = new ArrayList<>(groups.size());
        for (int i = 0; i < groups.size(); i++) {
            Group group = new Group(groups.getMap(i));
            nextGroups.add(group);
        }

        // Positions are matched by index only. With 5 old and 3 new groups, changed is 3, inserted
        // 0 and removed 2, so positions 3 and 4 are removed and 0 to 2 are rebound. With 2 old and
        // 4 new, 2 groups are inserted at position 2 and 0 to 1 are rebound.
        int changedItemsCount = Math.min(mGroups.size(), nextGroups.size());
        int insertedItemsCount = Math.max(nextGroups.size() - mGroups.size(), 0);
        int removedItemsCount = Math.max(mGroups.size() - nextGroups.size(), 0);

        // The list is replaced before any notify call, so the adapter already reports the new size
        // when RecyclerView handles the range events.
        mGroups.clear();
        mGroups.addAll(nextGroups);

        if (removedItemsCount > 0) {
            notifyItemRangeRemoved(changedItemsCount, removedItemsCount);
        }

        if (insertedItemsCount > 0) {
            notifyItemRangeInserted(changedItemsCount, insertedItemsCount);
        }

        if (changedItemsCount > 0) {
            notifyItemRangeChanged(0, changedItemsCount);
        }
    }
}
