/*
 * Binds one item to a notification card in a horizontal row. bind sets the placeholder icon from
 * the item type, loads the poster through Fresco, fills in the name and title, and tags the card
 * and its more button with the item id. Taps become (itemId, optionId) calls on the
 * ItemOptionOnSelectListener given at construction. A tap on the card sends option 1, and the more
 * button opens a popup menu whose three entries send 1, 3 or 2. The listeners read the id from the
 * tapped view's tag at click time, so they need no reference to the bound Item.
 */
package com.ralteno.recyclers.item;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.PopupMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.Priority;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.ralteno.R;
import com.ralteno.recyclers.groups.GroupsRecyclerView;
import com.ralteno.recyclers.model.Item;
import com.ralteno.utils.StremioUtils;

final class NotificationItemViewHolder extends ItemViewHolder {
    /**
     * Card size of 238 by 196 dp, converted to pixels once when the class is initialised.
     */
    static final int WIDTH = (int) StremioUtils.dpToPx(238);
    static final int HEIGHT = (int) StremioUtils.dpToPx(196);

    private final ImageView mPlaceholderIcon;
    private final SimpleDraweeView mImageView;
    private final TextView mNameView;
    private final TextView mTitleView;
    private final View mMoreButton;
    private final View mItemTouchable;
    private final ItemOptionOnSelectListener mItemOptionOnSelectListener;

    private final View.OnClickListener mMoreOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            // The menu opens only when the button sits inside a GroupsRecyclerView, because every
            // label comes from that view's getLabel; otherwise the click does nothing.
            GroupsRecyclerView recyclerView = StremioUtils.findParentOfClass(view, GroupsRecyclerView.class);
            if (recyclerView != null) {
                // The id is read as the menu opens, so the choice goes to that item even if the
                // holder is rebound while the menu shows.
                final String itemId = (String) view.getTag(R.id.group_item_tag_id);
                PopupMenu popup = new PopupMenu(view.getContext(), view);
                Menu popupMenu = popup.getMenu();
                // Each menu item id is the option id passed to the listener. With Menu.NONE as the
                // order, entries show in insertion order: play (1), details (3), dismiss (2).
                popupMenu.add(Menu.NONE, 1, Menu.NONE, recyclerView.getLabel("CTX_PLAY"));
                popupMenu.add(Menu.NONE, 3, Menu.NONE, recyclerView.getLabel("LIBRARY_DETAILS"));
                popupMenu.add(Menu.NONE, 2, Menu.NONE, recyclerView.getLabel("LIBRARY_RESUME_DISMISS"));
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        int optionId = item.getItemId();
                        mItemOptionOnSelectListener.onOptionSelected(itemId, optionId);
                        return false;
                    }
                });
                popup.show();
            }
        }
    };
    /**
     * A tap on the card itself sends option 1, the same id as the play entry in the menu.
     */
    private final View.OnClickListener mItemOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String itemId = (String) view.getTag(R.id.group_item_tag_id);
            mItemOptionOnSelectListener.onOptionSelected(itemId, 1);
        }
    };

    NotificationItemViewHolder(View itemView, ItemOptionOnSelectListener itemOptionOnSelectListener) {
        super(itemView);

        mPlaceholderIcon = itemView.findViewById(R.id.item_placeholder_icon);
        mImageView = itemView.findViewById(R.id.item_poster);
        mNameView = itemView.findViewById(R.id.item_name);
        mTitleView = itemView.findViewById(R.id.item_title);
        mMoreButton = itemView.findViewById(R.id.item_more_touchable);
        mItemTouchable = itemView.findViewById(R.id.item_touchable);
        mItemOptionOnSelectListener = itemOptionOnSelectListener;
        // Listeners are attached once and kept for the holder's whole life; bind changes only the
        // id tags they read.
        mMoreButton.setOnClickListener(mMoreOnClickListener);
        mItemTouchable.setOnClickListener(mItemOnClickListener);
    }

    @Override
    public void bind(Item item) {
        // Any type other than series, tv or channel, an empty type included, falls back to the
        // movies icon.
        switch (item.type) {
            case "series":
                mPlaceholderIcon.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_series));
                break;
            case "tv":
                mPlaceholderIcon.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_tv));
                break;
            case "channel":
                mPlaceholderIcon.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_channels));
                break;
            default:
                mPlaceholderIcon.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_movies));
        }

        if(item.posterUrl != null && item.posterUrl.length() > 0) {
            // The resize options take the poster view's width and height as they are at bind time,
            // and the request runs at medium priority.
            ImageRequest posterRequest = ImageRequestBuilder.fromRequest(ImageRequest.fromUri(item.posterUrl))
                    .setResizeOptions(ResizeOptions.forDimensions(mImageView.getWidth(), mImageView.getHeight()))
                    .setRequestPriority(Priority.MEDIUM)
                    .build();
            DraweeController posterController = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(posterRequest)
                    .build();
            mImageView.setController(posterController);
        } else {
            // A reused holder would otherwise keep the previous item's poster.
            mImageView.setController(null);
        }

        mNameView.setText(item.name);
        mTitleView.setText(item.title);

        // Both touch targets must be retagged on every bind, or a reused holder would report the
        // previous item's id.
        mMoreButton.setTag(R.id.group_item_tag_id, item.id);
        mItemTouchable.setTag(R.id.group_item_tag_id, item.id);
    }
}
