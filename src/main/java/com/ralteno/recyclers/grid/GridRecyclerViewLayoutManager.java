package com.ralteno.recyclers.grid;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * The grid's layout manager; GridRecyclerView sets its span count from the laid-out size.
 */
final class GridRecyclerViewLayoutManager extends GridLayoutManager {
    GridRecyclerViewLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
