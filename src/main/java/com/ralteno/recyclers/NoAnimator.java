/*
 * Replaces RecyclerView's item animations with none. Each animate call reports its holder finished
 * at once and returns false, so RecyclerView has nothing pending. The run, end and isRunning
 * methods therefore have nothing to do.
 */
package com.ralteno.recyclers;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;

/**
 * Animates nothing: every change is finished at once.
 */
public final class NoAnimator extends SimpleItemAnimator {
    @Override
    public boolean animateRemove(RecyclerView.ViewHolder holder) {
        dispatchRemoveFinished(holder);
        // false tells RecyclerView that no runPendingAnimations call is needed for this holder.
        return false;
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        dispatchAddFinished(holder);
        return false;
    }

    @Override
    public boolean animateMove(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        dispatchMoveFinished(holder);
        return false;
    }

    @Override
    public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder,
            int fromLeft, int fromTop, int toLeft, int toTop) {
        // The old holder is finished with oldItem set to true. The new holder is finished
        // separately with false, but only when it exists and is a different object, so that no
        // holder is reported twice.
        dispatchChangeFinished(oldHolder, true);
        if (newHolder != null && newHolder != oldHolder) {
            dispatchChangeFinished(newHolder, false);
        }
        return false;
    }

    /**
     * No animation is ever queued, so there is nothing to start.
     */
    @Override
    public void runPendingAnimations() {
    }

    @Override
    public void endAnimation(RecyclerView.ViewHolder item) {
    }

    @Override
    public void endAnimations() {
    }

    @Override
    public boolean isRunning() {
        // Always false, since no animation ever outlives the animate call that would have started
        // it.
        return false;
    }
}
