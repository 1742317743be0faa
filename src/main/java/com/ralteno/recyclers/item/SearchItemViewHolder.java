/*
 * Binds one item to a search result card. bind picks the placeholder icon from the item type,
 * loads the poster through Fresco, sets the name and tags the touch area with the item id. A tap
 * reads that tag back and reports the id with option 3 to the ItemOptionOnSelectListener given at
 * construction. Unlike the notification card, it shows no title and has no option menu.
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
import com.ralteno.recyclers.model.Item;

final class SearchItemViewHolder extends ItemViewHolder {
    private final ImageView mPlaceholderIcon;
    private final SimpleDraweeView mImageView;
    private final TextView mNameView;
    private final View mItemTouchable;
    private final ItemOptionOnSelectListener mItemOptionOnSelectListener;
    private final View.OnClickListener mItemOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String itemId = (String) view.getTag(R.id.group_item_tag_id);
            // Every tap sends option 3, the id the notification menu gives its details entry, so
            // the listener receives the same option as that entry.
            mItemOptionOnSelectListener.onOptionSelected(itemId, 3);
        }
    };

    SearchItemViewHolder(View itemView, ItemOptionOnSelectListener itemOptionOnSelectListener) {
        super(itemView);

        mPlaceholderIcon = itemView.findViewById(R.id.item_placeholder_icon);
        mImageView = itemView.findViewById(R.id.item_poster);
        mNameView = itemView.findViewById(R.id.item_name);
        mItemTouchable = itemView.findViewById(R.id.item_touchable);
        mItemOptionOnSelectListener = itemOptionOnSelectListener;
        // Attached once; rebinding replaces only the id tag this listener reads.
        mItemTouchable.setOnClickListener(mItemOnClickListener);
    }

    @Override
    void bind(Item item) {
        // Types other than series, tv and channel, an empty type included, fall back to the movies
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
        }

        // A null or empty URL skips the request. Otherwise the poster view's width and height at
        // bind time set the resize options.
        if(item.posterUrl != null && item.posterUrl.length() > 0) {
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

        // The click listener reads this tag, so it must be set on every bind or a reused holder
        // would report the previous item.
        mItemTouchable.setTag(R.id.group_item_tag_id, item.id);
    }
}
