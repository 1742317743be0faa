/*
 * Re-runs measure and layout on one view at its current width, height and position, so its
 * children get laid out again without changing the view's own bounds.
 */
package com.ralteno.utils;

import android.view.View;

public final class ReactLayoutRunnable implements Runnable {

    private final View mView;

    public ReactLayoutRunnable(View view) {
        mView = view;
    }

    @Override
    public final void run() {
        mView.measure(
                View.MeasureSpec.makeMeasureSpec(mView.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(mView.getHeight(), View.MeasureSpec.EXACTLY));
        mView.layout(mView.getLeft(), mView.getTop(), mView.getRight(), mView.getBottom());
    }

}
