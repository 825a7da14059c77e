/*
 * Click listener for one saved history entry. A click puts its query into the search box and the
 * shared keyword, saves it, moves the cursor to the end, shows a result fragment in the container
 * and reloads the history.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.view.View;

import com.caldanor.core.util.FragmentUtil;
import com.caldanor.lovehealthy.R;
import com.caldanor.lovehealthy.ui.fragment.SearchResultFragment;

class SearchHistoryClickListener implements View.OnClickListener {
    final SearchActivity activity;

    final String query;

    SearchHistoryClickListener(SearchActivity activity, String query) {
        this.activity = activity;
        this.query = query;
    }

    @Override
    public void onClick(View view) {
        activity.searchContentEt.setText(query);
        activity.searchKeyword = query;
        // Saving before the final loadHistory means the reloaded list reflects this query.
        activity.saveHistory(activity.searchKeyword);
        activity.searchContentEt.setSelection(activity.searchContentEt.getText().length());
        FragmentUtil.replaceFragment(R.id.container, activity.fragmentManager, SearchResultFragment.newInstance
                (activity.searchKeyword), true);
        activity.loadHistory();
    }
}
