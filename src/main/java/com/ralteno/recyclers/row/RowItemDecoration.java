package com.ralteno.recyclers.row;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ralteno.utils.StremioUtils;

/**
 * Spaces a row's items 8dp apart with no outer margin, as GridItemDecoration does for the grid.
 */
final class RowItemDecoration extends RecyclerView.ItemDecoration {
    private static final int SPACING = (int) StremioUtils.dpToPx(8);

    @Override
    public void getItemOffsets(final Rect outRect, final View view, final RecyclerView recyclerView, final RecyclerView.State state) {
        super.getItemOffsets(outRect, view, recyclerView, state);
        final int position = recyclerView.getChildAdapterPosition(view);
        final int itemsCount = recyclerView.getAdapter().getItemCount();
        // Spacing only between items, none after the last one
        outRect.right = (position < itemsCount - 1) ? SPACING : 0;
        outRect.bottom = 0;
        outRect.left = 0;
        outRect.top = 0;
    }
}
