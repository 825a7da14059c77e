/*
 * A swipe-to-refresh gesture reruns the fragment's full load, which starts paging again at page
 * one.
 */
package com.cynenix.micms.fragment;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

class WarnListRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final WarnListFragment fragment;

    WarnListRefreshListener(WarnListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.loadWarns();
    }
}
