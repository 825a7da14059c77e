/*
 * Appends the next page when the list cannot scroll further down and warnings remain unshown. No
 * refresh may be running and the suppress flag must be off. The flag is cleared after every
 * callback, so setting it skips exactly one.
 */
package com.cynenix.micms.fragment;

import androidx.recyclerview.widget.RecyclerView;

class WarnListScrollListener extends RecyclerView.OnScrollListener {
    final WarnListFragment fragment;

    WarnListScrollListener(WarnListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (!fragment.scrollSuppressed && !recyclerView.canScrollVertically(WarnListFragment.scrollDirection) && fragment.loadedCount != fragment.allWarns.size()) {
            if (!fragment.refreshLayout.isRefreshing()) {
                fragment.appendItems(fragment.allWarns.size());
            }
        }
        fragment.scrollSuppressed = false;
    }
}
