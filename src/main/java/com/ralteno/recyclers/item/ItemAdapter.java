/*
 * Builds the item cells for a RecyclerView from a list of Item objects, choosing a holder class, a
 * layout and a cell size from each item's layoutType and posterShape. getItemViewType turns those
 * two strings into one of the int view types, onCreateViewHolder turns that int into a sized
 * wrapper view with the matching layout inflated inside it, and onBindViewHolder hands the item at
 * that position to the holder's bind. setItems replaces the whole list and sends range
 * notifications based only on the old and new list sizes. One option listener is shared by every
 * holder created, so all taps and menu choices end up in the same place.
 */
package com.ralteno.recyclers.item;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ralteno.R;
import com.ralteno.recyclers.grid.GridRecyclerView;
import com.ralteno.recyclers.model.Item;

import java.util.ArrayList;
import java.util.List;

public final class ItemAdapter extends RecyclerView.Adapter<ItemViewHolder>  {
    /**
     * The view types returned by getItemViewType and switched on in onCreateViewHolder, one per
     * layoutType and shape pair; the values only need to differ from one another.
     */
    private static final int LIBRARY_LANDSCAPE_TYPE = 1;
    private static final int LIBRARY_POSTER_TYPE = 2;
    private static final int LIBRARY_SQUARE_TYPE = 3;
    private static final int NOTIFICATION_TYPE = 4;
    private static final int METADATA_LANDSCAPE_TYPE = 5;
    private static final int METADATA_POSTER_TYPE = 6;
    private static final int METADATA_SQUARE_TYPE = 7;
    private static final int SEARCH_LANDSCAPE_TYPE = 8;
    private static final int SEARCH_POSTER_TYPE = 9;
    private static final int SEARCH_SQUARE_TYPE = 10;

    /**
     * The adapter's own list: setItems copies the caller's elements into it, so later edits to the
     * caller's list do not shift positions here until setItems is called again.
     */
    private final List<Item> mItems = new ArrayList<>();
    /**
     * Given to every holder built in onCreateViewHolder, so every holder reports to this single
     * listener.
     */
    private final ItemOptionOnSelectListener mItemOptionOnSelectListener;

    public ItemAdapter(ItemOptionOnSelectListener itemOptionOnSelectListener) {
        mItemOptionOnSelectListener = itemOptionOnSelectListener;
        // With stable ids, RecyclerView uses getItemId to tell which holder belongs to which item
        // across notify calls, instead of relying on position alone.
        setHasStableIds(true);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final Context context = parent.getContext();
        final LayoutInflater inflater = LayoutInflater.from(context);
        final ItemViewHolder itemViewHolder;
        // METADATA_POSTER_TYPE has no case of its own and falls to default, which builds the
        // metadata poster cell; any other unlisted value would get the same cell.
        switch (viewType) {
            case LIBRARY_LANDSCAPE_TYPE: {
                // Each fixed-size cell is a wrapper ConstraintLayout with the translucent
                // background and explicit pixel size; the layout resource is then inflated into
                // it, so the holder's itemView is this wrapper, not the layout's own root.
                final ViewGroup itemView = new ConstraintLayout(context);
                itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.glass80));
                itemView.setLayoutParams(new ViewGroup.LayoutParams(
                    LibraryItemViewHolder.LANDSCAPE_WIDTH,
                    LibraryItemViewHolder.HEIGHT
                ));

                // Passing the wrapper as root attaches the inflated views to it, which is why the
                // inflate result itself is not kept.
                inflater.inflate(R.layout.library_item, itemView);

                itemViewHolder = new LibraryItemViewHolder(itemView, mItemOptionOnSelectListener);
                break;
            }
            case LIBRARY_POSTER_TYPE: {
                final ViewGroup itemView = new ConstraintLayout(context);
                itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.glass80));
                itemView.setLayoutParams(new ViewGroup.LayoutParams(
                    LibraryItemViewHolder.POSTER_WIDTH,
                    LibraryItemViewHolder.HEIGHT
                ));

                inflater.inflate(R.layout.library_item, itemView);

                itemViewHolder = new LibraryItemViewHolder(itemView, mItemOptionOnSelectListener);
                break;
            }
            case LIBRARY_SQUARE_TYPE: {
                final ViewGroup itemView = new ConstraintLayout(context);
                itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.glass80));
                itemView.setLayoutParams(new ViewGroup.LayoutParams(
                    LibraryItemViewHolder.SQUARE_WIDTH,
                    LibraryItemViewHolder.HEIGHT
                ));

                inflater.inflate(R.layout.library_item, itemView);

                itemViewHolder = new LibraryItemViewHolder(itemView, mItemOptionOnSelectListener);
                break;
            }
            case NOTIFICATION_TYPE: {
                final ViewGroup itemView = new ConstraintLayout(context);
                itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.glass80));
                // Notification cells take their size from NotificationItemViewHolder rather than
                // from the library constants.
                itemView.setLayoutParams(new ViewGroup.LayoutParams(
                    NotificationItemViewHolder.WIDTH,
                    NotificationItemViewHolder.HEIGHT
                ));

                inflater.inflate(R.layout.notification_item, itemView);

                itemViewHolder = new NotificationItemViewHolder(itemView, mItemOptionOnSelectListener);
                break;
            }
            case METADATA_LANDSCAPE_TYPE: {
                // Metadata cells use a FrameLayout wrapper and are the only cells sized
                // differently when the parent is a grid.
                final ViewGroup itemView = new FrameLayout(context);
                itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.glass80));
                // Inside a grid the cell fills one column and its height follows the shape ratio,
                // e.g. a 1080 px wide grid with 3 spans gives width 360 and height (int)(360 ×
                // 0.5625) = 202.
                if (parent instanceof GridRecyclerView) {
                    final GridRecyclerView gridRecyclerView = (GridRecyclerView) parent;
                    // The cast requires the grid's layout manager to be a GridLayoutManager;
                    // integer division drops any leftover pixels, e.g. 1000 / 3 = 333.
                    final int width = gridRecyclerView.getWidth() / ((GridLayoutManager) gridRecyclerView.getLayoutManager()).getSpanCount();
                    final int height = (int) (width * MetadataItemViewHolder.LANDSCAPE_RATIO);
                    itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
                } else {
                    // Outside a grid the cell gets the fixed landscape size from
                    // MetadataItemViewHolder.
                    itemView.setLayoutParams(new ViewGroup.LayoutParams(
                        MetadataItemViewHolder.LANDSCAPE_WIDTH,
                        MetadataItemViewHolder.LANDSCAPE_HEIGHT
                    ));
                }
                inflater.inflate(R.layout.metadata_item, itemView);

                itemViewHolder = new MetadataItemViewHolder(itemView, mItemOptionOnSelectListener);
                break;
            }
            case METADATA_SQUARE_TYPE: {
                final ViewGroup itemView = new FrameLayout(context);
                itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.glass80));
                if (parent instanceof GridRecyclerView) {
                    final GridRecyclerView gridRecyclerView = (GridRecyclerView) parent;
                    final int width = gridRecyclerView.getWidth() / ((GridLayoutManager) gridRecyclerView.getLayoutManager()).getSpanCount();
                    // The square ratio is 1, so here the height equals the column width.
                    final int height = (int) (width * MetadataItemViewHolder.SQUARE_RATIO);
                    itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
                } else {
                    itemView.setLayoutParams(new ViewGroup.LayoutParams(
                        MetadataItemViewHolder.SQUARE_WIDTH,
                        MetadataItemViewHolder.SQUARE_HEIGHT
                    ));
                }
                inflater.inflate(R.layout.metadata_item, itemView);

                itemViewHolder = new MetadataItemViewHolder(itemView, mItemOptionOnSelectListener);
                break;
            }
            case SEARCH_LANDSCAPE_TYPE: {
                // Search cells reuse the library widths and height but inflate search_item and
                // bind through SearchItemViewHolder.
                final ViewGroup itemView = new ConstraintLayout(context);
                itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.glass80));
                itemView.setLayoutParams(new ViewGroup.LayoutParams(
                    LibraryItemViewHolder.LANDSCAPE_WIDTH,
                    LibraryItemViewHolder.HEIGHT
                ));

                inflater.inflate(R.layout.search_item, itemView);

                itemViewHolder = new SearchItemViewHolder(itemView, mItemOptionOnSelectListener);
                break;
            }
            case SEARCH_POSTER_TYPE: {
                final ViewGroup itemView = new ConstraintLayout(context);
                itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.glass80));
                itemView.setLayoutParams(new ViewGroup.LayoutParams(
                    LibraryItemViewHolder.POSTER_WIDTH,
                    LibraryItemViewHolder.HEIGHT
                ));

                inflater.inflate(R.layout.search_item, itemView);

                itemViewHolder = new SearchItemViewHolder(itemView, mItemOptionOnSelectListener);
                break;
            }
            case SEARCH_SQUARE_TYPE: {
                final ViewGroup itemView = new ConstraintLayout(context);
                itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.glass80));
                itemView.setLayoutParams(new ViewGroup.LayoutParams(
                    LibraryItemViewHolder.SQUARE_WIDTH,
                    LibraryItemViewHolder.HEIGHT
                ));

                inflater.inflate(R.layout.search_item, itemView);

                itemViewHolder = new SearchItemViewHolder(itemView, mItemOptionOnSelectListener);
                break;
            }
            default: {
                final ViewGroup itemView = new FrameLayout(context);
                itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.glass80));
                if (parent instanceof GridRecyclerView) {
                    final GridRecyclerView gridRecyclerView = (GridRecyclerView) parent;
                    final int width = gridRecyclerView.getWidth() / ((GridLayoutManager) gridRecyclerView.getLayoutManager()).getSpanCount();
                    // With the poster ratio, a 360 px column gives a height of (int)(360 × 1.464)
                    // = 527.
                    final int height = (int) (width * MetadataItemViewHolder.POSTER_RATIO);
                    itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
                } else {
                    itemView.setLayoutParams(new ViewGroup.LayoutParams(
                        MetadataItemViewHolder.POSTER_WIDTH,
                        MetadataItemViewHolder.POSTER_HEIGHT
                    ));
                }
                inflater.inflate(R.layout.metadata_item, itemView);

                itemViewHolder = new MetadataItemViewHolder(itemView, mItemOptionOnSelectListener);
                break;
            }
        }
        // Every branch assigns itemViewHolder, so the final local is always set here.
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder itemViewHolder, int position) {
        // position comes from RecyclerView and indexes mItems, so it must stay below getItemCount.
        final Item item = mItems.get(position);
        itemViewHolder.bind(item);
    }

    @Override
    public int getItemViewType(int position) {
        // Switching on a String throws NullPointerException when it is null, so layoutType must be
        // non-null, and posterShape too for the library, metadata and search layouts.
        final Item item = mItems.get(position);
        final int viewType;
        switch (item.layoutType){
            case "library":
                switch (item.posterShape) {
                    case "landscape":
                        viewType = LIBRARY_LANDSCAPE_TYPE;
                        break;
                    case "poster":
                        viewType = LIBRARY_POSTER_TYPE;
                        break;
                    // Library cells fall back to square for any shape other than landscape or
                    // poster, while metadata and search fall back to poster.
                    default:
                        viewType = LIBRARY_SQUARE_TYPE;
                        break;
                }
                break;
            case "notification":
                viewType = NOTIFICATION_TYPE;
                break;
            case "metadata":
                switch (item.posterShape) {
                    case "landscape":
                        viewType = METADATA_LANDSCAPE_TYPE;
                        break;
                    case "square":
                        viewType = METADATA_SQUARE_TYPE;
                        break;
                    default:
                        viewType = METADATA_POSTER_TYPE;
                        break;
                }
                break;
            case "search":
                switch (item.posterShape) {
                    case "landscape":
                        viewType = SEARCH_LANDSCAPE_TYPE;
                        break;
                    case "square":
                        viewType = SEARCH_SQUARE_TYPE;
                        break;
                    default:
                        viewType = SEARCH_POSTER_TYPE;
                        break;
                }
                break;
            default:
                // Any layoutType not listed, e.g. "other", gets the metadata poster cell.
                viewType = METADATA_POSTER_TYPE;
                break;
        }
        return viewType;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public long getItemId(int position) {
        final Item item = mItems.get(position);
        // The id is the hash of the item's id string, so it follows the item rather than its
        // position; item.id must be non-null.
        return item.id.hashCode();
    }

    /**
     * Replaces all items and reports the change by size alone: positions present in both lists
     * count as changed, extra new positions as inserted, and missing old ones as removed.
     */
    public void setItems(List<Item> nextItems) {
        // The three counts are taken before mItems is cleared, because after clearing
        // mItems.size() no longer gives the old size.
        final int changedItemsCount = Math.min(mItems.size(), nextItems.size());
        final int insertedItemsCount = Math.max(nextItems.size() - mItems.size(), 0);
        final int removedItemsCount = Math.max(mItems.size() - nextItems.size(), 0);

        mItems.clear();
        mItems.addAll(nextItems);

        // Example: going from 5 items to 3 gives changed 3, removed 2, so positions 3–4 are
        // reported removed and 0–2 changed; going from 2 to 4 reports 2 inserted at position 2 and
        // 0–1 changed.
        if (removedItemsCount > 0) {
            notifyItemRangeRemoved(changedItemsCount, removedItemsCount);
        }
        if (insertedItemsCount > 0) {
            notifyItemRangeInserted(changedItemsCount, insertedItemsCount);
        }
        if (changedItemsCount > 0) {
            // Overlapping positions are all reported changed even if an item there is the same, so
            // each is rebound; an empty old or new list skips this call.
            notifyItemRangeChanged(0, changedItemsCount);
        }
    }
}
