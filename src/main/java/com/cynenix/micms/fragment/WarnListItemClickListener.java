/*
 * Passes a tapped item's position, the list and the progress bar to the fragment's WarnDataLoader,
 * except while a swipe refresh is running.
 */
package com.cynenix.micms.fragment;

import com.cynenix.micms.adapter.WarnListAdapter;

class WarnListItemClickListener implements WarnListAdapter.OnItemClickListener {
    final WarnListFragment fragment;

    WarnListItemClickListener(WarnListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int position) {
        if (fragment.refreshLayout.isRefreshing()) {
            return;
        }
        fragment.controller.load(position, fragment.recyclerView, fragment.progressBar);
    }
}
