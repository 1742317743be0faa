/*
 * Adds spacing between grid cells. Each item gets a right gap unless it is in the last column, and
 * a bottom gap unless it is in the last row, so the outer edges stay flush. Row and column come
 * from the adapter position and the span count of the grid's layout manager.
 */
package com.ralteno.recyclers.grid;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ralteno.utils.StremioUtils;

final class GridItemDecoration extends RecyclerView.ItemDecoration {
    private static final int SPACING = (int)StremioUtils.dpToPx(8);

    @Override
    public void getItemOffsets (final Rect outRect, final View view, final RecyclerView recyclerView, final RecyclerView.State state) {
        super.getItemOffsets(outRect, view, recyclerView, state);
        final int position = recyclerView.getChildAdapterPosition(view);
        final int itemsCount = recyclerView.getAdapter().getItemCount();
        // Assumes the grid layout manager type, which GridRecyclerView installs in onLayout.
        final GridRecyclerViewLayoutManager gridLayoutManager = (GridRecyclerViewLayoutManager)recyclerView.getLayoutManager();
        final int columnsCount = gridLayoutManager.getSpanCount();
        // Rounds up so a partial last row still counts. For example, 7 items in 3 columns give 3
        // rows, so only position 6 gets no bottom gap.
        final int rowsCount = (int)Math.ceil(itemsCount / (double)columnsCount);
        final int row = position / columnsCount;
        final int column = position % columnsCount;
        // Spacing only between items, none after the last column or the last row
        outRect.right = (column < columnsCount - 1) ? SPACING : 0;
        outRect.bottom = (row < rowsCount - 1) ? SPACING : 0;
        outRect.left = 0;
        outRect.top = 0;
    }
}
