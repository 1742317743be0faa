/*
 * Stand-in for Google Mobile Ads' NativeExpressAdView (needs Google's ad servers): a requested
 * ad loads at its requested size. See README.
 */
package com.google.android.gms.ads;

import android.content.Context;

/**
 * A size in dp.
 */
public final class AdSize {
    private final int mWidth;
    private final int mHeight;

    public AdSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getWidthInPixels(Context context) {
        return Math.round(mWidth * context.getResources().getDisplayMetrics().density);
    }

    public int getHeightInPixels(Context context) {
        return Math.round(mHeight * context.getResources().getDisplayMetrics().density);
    }
}
