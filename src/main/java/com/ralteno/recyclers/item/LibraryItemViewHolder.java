/*
 * Shows one library entry: a type icon, a poster loaded with Fresco, the name, a progress bar and
 * a button that opens an options menu. bind copies item fields into the views and stores the item
 * id as a tag on both touchable views. The click listeners read that tag when tapped, so they
 * always act on the item bound most recently, and both report through the adapter's shared option
 * listener with a numeric option id.
 */
package com.ralteno.recyclers.item;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.PopupMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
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

final class LibraryItemViewHolder extends ItemViewHolder {
    /**
     * Cell sizes from dp values passed through dpToPx; the widths divide 170 by the metadata
     * ratios, e.g. landscape 170 / 0.5625 ≈ 302.2 and poster 170 / 1.464 ≈ 116.1 before
     * conversion.
     */
    static final int HEIGHT = (int) StremioUtils.dpToPx(208);
    static final int SQUARE_WIDTH = (int) StremioUtils.dpToPx(170);
    static final int LANDSCAPE_WIDTH = (int) StremioUtils.dpToPx(170 / MetadataItemViewHolder.LANDSCAPE_RATIO);
    static final int POSTER_WIDTH = (int) StremioUtils.dpToPx(170 / MetadataItemViewHolder.POSTER_RATIO);

    private final ItemOptionOnSelectListener mItemOptionOnSelectListener;
    private final ImageView mPlaceholderIcon;
    private final SimpleDraweeView mImageView;
    private final TextView mNameView;
    private final ProgressBar mProgressBar;
    private final View mMoreButton;
    private final View mItemTouchable;

    /**
     * The listener fields are declared below, but Java runs field initializers before the
     * constructor body, so the setOnClickListener calls here receive non-null listeners.
     */
    LibraryItemViewHolder(View itemView, ItemOptionOnSelectListener itemOptionOnSelectListener) {
        super(itemView);

        mPlaceholderIcon = itemView.findViewById(R.id.item_placeholder_icon);
        mImageView = itemView.findViewById(R.id.item_poster);
        mNameView = itemView.findViewById(R.id.item_name);
        mProgressBar = itemView.findViewById(R.id.item_progress);
        mMoreButton = itemView.findViewById(R.id.item_more_touchable);
        mItemTouchable = itemView.findViewById(R.id.item_touchable);
        mItemOptionOnSelectListener = itemOptionOnSelectListener;
        mMoreButton.setOnClickListener(mMoreOnClickListener);
        mItemTouchable.setOnClickListener(mItemOnClickListener);
    }

    @Override
    void bind(Item item) {
        // Only "series", "tv" and "channel" get their own icon; any other type shows the movies
        // icon.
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
                break;
        }
        if (item.posterUrl != null && item.posterUrl.length() > 0) {
            // The resize target is the image view's current size, read at bind time.
            final ImageRequest posterRequest = ImageRequestBuilder
                .fromRequest(ImageRequest.fromUri(item.posterUrl))
                .setResizeOptions(ResizeOptions.forDimensions(mImageView.getWidth(), mImageView.getHeight()))
                .setRequestPriority(Priority.MEDIUM)
                .build();
            final DraweeController posterController = Fresco.newDraweeControllerBuilder()
                .setImageRequest(posterRequest)
                .build();
            mImageView.setController(posterController);
        } else {
            // A reused holder would otherwise keep the previous item's poster.
            mImageView.setController(null);
        }
        mNameView.setText(item.name);
        mProgressBar.setProgress(item.progress);
        // The bar is shown only when duration is positive; progress is set either way.
        mProgressBar.setVisibility(item.duration > 0 ? View.VISIBLE : View.GONE);
        // Both touchable views carry the current item id under the same tag key, which is what the
        // click listeners read back.
        mMoreButton.setTag(R.id.group_item_tag_id, item.id);
        mItemTouchable.setTag(R.id.group_item_tag_id, item.id);
    }

    private final View.OnClickListener mMoreOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The menu labels come from a GroupsRecyclerView ancestor; without one, tapping the
            // button does nothing.
            final GroupsRecyclerView recyclerView = StremioUtils.findParentOfClass(view, GroupsRecyclerView.class);
            if (recyclerView != null) {
                // The id is read as the menu opens, so the choice goes to that item even if the
                // holder is rebound while the menu shows.
                final String itemId = (String) view.getTag(R.id.group_item_tag_id);
                final PopupMenu popup = new PopupMenu(view.getContext(), view);
                final Menu popupMenu = popup.getMenu();
                // Option ids are 1 for resume, 3 for details and 2 for dismiss; they are added in
                // that order, so dismiss is shown last although its id is 2.
                popupMenu.add(Menu.NONE, 1, Menu.NONE, recyclerView.getLabel("LIBRARY_RESUME"));
                popupMenu.add(Menu.NONE, 3, Menu.NONE, recyclerView.getLabel("LIBRARY_DETAILS"));
                popupMenu.add(Menu.NONE, 2, Menu.NONE, recyclerView.getLabel("LIBRARY_RESUME_DISMISS"));
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        int optionId = item.getItemId();
                        mItemOptionOnSelectListener.onOptionSelected(itemId, optionId);
                        // Returning false reports the click as not consumed after the listener has
                        // already been told.
                        return false;
                    }
                });
                popup.show();
            }
        }
    };

    private final View.OnClickListener mItemOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            final String itemId = (String) view.getTag(R.id.group_item_tag_id);
            // A plain tap sends option 1, the same id as the menu's resume entry.
            mItemOptionOnSelectListener.onOptionSelected(itemId, 1);
        }
    };
}
