package com.m7.imkfsdk.view.widget;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for the 7moor customer-service SDK (com.m7.imkfsdk), which no registry serves: the type
 * of its paged grid layout manager, with the one member that the repo's PagerGridSmoothScroller
 * calls. Nothing in the app lays out a paged grid.
 */
public abstract class PagerGridLayoutManager extends RecyclerView.LayoutManager {
    /**
     * The x and y distance that brings the page holding this adapter position into place.
     */
    public abstract int[] calculateScrollDistance(int position);
}
