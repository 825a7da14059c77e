/*
 * Moves SearchResultFragment's pager, reached through the adapter's fragment field, to the tab
 * index captured when the title view was built.
 */
package com.caldanor.lovehealthy.ui.fragment;

import android.view.View;

class SearchResultTabClickListener implements View.OnClickListener {
    final ResultTabAdapter adapter;
    final int index;

    SearchResultTabClickListener(ResultTabAdapter adapter, int pos) {
        this.adapter = adapter;
        index = pos;
    }

    @Override
    public void onClick(View v) {
        adapter.fragment.mViewPager.setCurrentItem(index);
    }
}
