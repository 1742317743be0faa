package com.ralteno.recyclers.row;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Lays out a row's items; its saved state holds the row's scroll position.
 */
final class RowLayoutManager extends LinearLayoutManager {
    RowLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
