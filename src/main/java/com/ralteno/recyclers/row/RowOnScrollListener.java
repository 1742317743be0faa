/*
 * While a horizontal row is dragged, tells the enclosing RecyclerView that
 * StremioUtils.findParentOfClass returns not to intercept touches, so the outer list does not take
 * over the gesture; any other scroll state lets it intercept again. It keeps no state, so one
 * instance serves every row.
 */
package com.ralteno.recyclers.row;

import android.support.v7.widget.RecyclerView;

import com.ralteno.utils.StremioUtils;

final class RowOnScrollListener extends RecyclerView.OnScrollListener {
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        boolean disallowIntercept = newState == RecyclerView.SCROLL_STATE_DRAGGING;
        RecyclerView parentRecyclerView = StremioUtils.findParentOfClass(recyclerView, RecyclerView.class);
        if (parentRecyclerView != null) {
            parentRecyclerView.requestDisallowInterceptTouchEvent(disallowIntercept);
        }
    }
}
