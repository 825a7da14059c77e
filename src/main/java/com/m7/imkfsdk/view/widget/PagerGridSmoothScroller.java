/*
 * Runs the smooth scroll for a paged grid. It sets the scroll speed from ScrollSpeedConfig, and
 * once the target view is laid out it asks PagerGridLayoutManager how far that item's position is
 * and animates by exactly that distance.
 */
package com.m7.imkfsdk.view.widget;

import android.util.DisplayMetrics;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class PagerGridSmoothScroller extends LinearSmoothScroller {

    private RecyclerView mRecyclerView;

    public PagerGridSmoothScroller(@NonNull final RecyclerView recyclerView) {
        super(recyclerView.getContext());
        mRecyclerView = recyclerView;
    }

    @Override
    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        // Milliseconds per inch divided by dots per inch gives milliseconds per pixel, so a config
        // of 100 at 400 dpi scrolls at 0.25 ms per pixel.
        return (ScrollSpeedConfig.getMillisecondsPerInch()) / ((float) displayMetrics.densityDpi);
    }

    @Override
    protected void onTargetFound(View targetView, RecyclerView.State state, Action action) {
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        // With any other layout manager, the Action is left unchanged.
        if (layoutManager instanceof PagerGridLayoutManager) {
            PagerGridLayoutManager gridLayoutManager = (PagerGridLayoutManager) layoutManager;
            int adapterPosition = mRecyclerView.getChildAdapterPosition(targetView);
            int[] snapDistance = gridLayoutManager.calculateScrollDistance(adapterPosition);
            int dx = snapDistance[0];
            int dy = snapDistance[1];
            // The duration follows the longer axis, so dx 300 and dy -900 are timed as 900 pixels.
            final int time = calculateTimeForScrolling(Math.max(Math.abs(dx), Math.abs(dy)));
            // A zero distance gives zero time and leaves the Action untouched.
            if (time > 0) {
                action.update(dx, dy, time, mDecelerateInterpolator);
            }
        }
    }
}
