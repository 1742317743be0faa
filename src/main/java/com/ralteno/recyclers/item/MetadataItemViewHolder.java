/*
 * Shows one metadata entry: a type icon and name as a placeholder, a poster loaded with Fresco and
 * an in-cinema badge. The size constants here are also read by the adapter to size cells, with
 * each ratio giving height as width times ratio. bind copies item fields into the views and tags
 * the touchable view with the item id for the tap listener, which reports option 3. The badge
 * label is filled in once, on its first attach to a window, from whichever recycler ancestor can
 * supply it.
 */
package com.ralteno.recyclers.item;

import android.support.v4.content.ContextCompat;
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
import com.ralteno.recyclers.grid.GridRecyclerView;
import com.ralteno.recyclers.groups.GroupsRecyclerView;
import com.ralteno.recyclers.model.Item;
import com.ralteno.utils.StremioUtils;

class MetadataItemViewHolder extends ItemViewHolder {
    /**
     * Height-to-width ratios: the adapter multiplies a column width by these, and the fixed sizes
     * below derive from them.
     */
    static final float LANDSCAPE_RATIO = 0.5625f;
    static final float SQUARE_RATIO = 1f;
    static final float POSTER_RATIO = 1.464f;
    private static final int RELATIVE_SIZE = 130;
    static final int SQUARE_HEIGHT = (int) StremioUtils.dpToPx(RELATIVE_SIZE);
    static final int SQUARE_WIDTH = (int) StremioUtils.dpToPx(RELATIVE_SIZE);
    static final int LANDSCAPE_HEIGHT = (int) StremioUtils.dpToPx(RELATIVE_SIZE);
    /**
     * From the 130 base: landscape is 130 high by 130 / 0.5625 ≈ 231.1 wide, poster is 130 wide by
     * 130 × 1.464 = 190.32 high, and square is 130 by 130, all in dp passed through dpToPx.
     */
    static final int LANDSCAPE_WIDTH = (int) StremioUtils.dpToPx(RELATIVE_SIZE / LANDSCAPE_RATIO);
    static final int POSTER_HEIGHT = (int) StremioUtils.dpToPx(RELATIVE_SIZE * POSTER_RATIO);
    static final int POSTER_WIDTH = (int) StremioUtils.dpToPx(RELATIVE_SIZE);

    private final ItemOptionOnSelectListener mItemOptionOnSelectListener;
    private final ImageView mPlaceholderIcon;
    private final TextView mPlaceholderName;
    private final SimpleDraweeView mImageView;
    private final View mItemTouchable;
    private final View mItemInCinemaContainer;

    MetadataItemViewHolder(View itemView, ItemOptionOnSelectListener itemOptionOnSelectListener) {
        super(itemView);
        mPlaceholderIcon = itemView.findViewById(R.id.item_placeholder_icon);
        mPlaceholderName = itemView.findViewById(R.id.item_placeholder_name);
        mImageView = itemView.findViewById(R.id.item_poster);
        mItemTouchable = itemView.findViewById(R.id.item_touchable);
        mItemInCinemaContainer = itemView.findViewById(R.id.item_in_cinema_container);
        mItemOptionOnSelectListener = itemOptionOnSelectListener;
        mItemTouchable.setOnClickListener(mItemOnClickListener);

        final TextView itemInCinemaLabel = itemView.findViewById(R.id.item_in_cinema_label);
        // The label's text is set on attach because the recycler ancestors are only reachable
        // through the parent chain once the view is in a window.
        itemInCinemaLabel.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                //  Localize label via the parent recycler's getLabel
                try {
                    // Any exception from this lookup is caught and dropped, so a failure still
                    // lets the grid lookup below run and the listener be removed.
                    GroupsRecyclerView recyclerView = StremioUtils.findParentOfClass(itemInCinemaLabel, GroupsRecyclerView.class);
                    if (recyclerView != null) {
                        itemInCinemaLabel.setText(recyclerView.getLabel("IN_THEATER"));
                    }
                } catch (Exception e) {
                }

                try {
                    // Runs after the groups lookup, so if both ancestors were found, the grid's
                    // label is the one left.
                    GridRecyclerView recyclerView = StremioUtils.findParentOfClass(itemInCinemaLabel, GridRecyclerView.class);
                    if (recyclerView != null) {
                        itemInCinemaLabel.setText(recyclerView.getLabel("IN_THEATER"));
                    }
                } catch (Exception e) {
                }

                // Removing itself makes the lookup run once per holder; later reattachments keep
                // the text already set.
                itemInCinemaLabel.removeOnAttachStateChangeListener(this);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    @Override
    public void bind(Item item) {
        // Same type-to-icon mapping as the library holder: types not listed show the movies icon.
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
        // The name is set as placeholder text, shown alongside the type icon.
        mPlaceholderName.setText(item.name);
        if (item.posterUrl != null && item.posterUrl.length() > 0) {
            // Unlike the library holder, this request skips the disk cache, progressive rendering
            // and local thumbnail previews; the resize target is the view's size at bind time.
            final ImageRequest posterRequest = ImageRequestBuilder
                .fromRequest(ImageRequest.fromUri(item.posterUrl))
                .disableDiskCache()
                .setProgressiveRenderingEnabled(false)
                .setLocalThumbnailPreviewsEnabled(false)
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
        // The tap listener reads this tag, so a rebound holder reports the new item's id.
        mItemTouchable.setTag(R.id.group_item_tag_id, item.id);
        // GONE rather than INVISIBLE, so the badge takes no space for items not in cinema.
        mItemInCinemaContainer.setVisibility(item.isInCinema ? View.VISIBLE : View.GONE);
    }

    private final View.OnClickListener mItemOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            final String itemId = (String) view.getTag(R.id.group_item_tag_id);
            // A tap sends option 3, the same id the library holder's menu uses for its details
            // entry.
            mItemOptionOnSelectListener.onOptionSelected(itemId, 3);
        }
    };
}
