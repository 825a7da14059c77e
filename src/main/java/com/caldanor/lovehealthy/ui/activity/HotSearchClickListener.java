/*
 * Holds one query for a hot-search tag; a click writes it into the activity's shared search state
 * and runs the same steps as SearchHistoryClickListener.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.view.View;

import com.caldanor.core.util.FragmentUtil;
import com.caldanor.lovehealthy.R;
import com.caldanor.lovehealthy.ui.fragment.SearchResultFragment;

/**
 * Fills the search box with a hot search query and shows its results.
 */
class HotSearchClickListener implements View.OnClickListener {
    final SearchActivity activity;

    final String query;

    HotSearchClickListener(SearchActivity activity, String query) {
        this.activity = activity;
        this.query = query;
    }

    @Override
    public void onClick(View view) {
        activity.searchContentEt.setText(query);
        activity.searchKeyword = query;
        // Saving comes before the final loadHistory, so the reloaded history list includes this
        // query.
        activity.saveHistory(activity.searchKeyword);
        // Puts the cursor after the last character of the inserted query.
        activity.searchContentEt.setSelection(activity.searchContentEt.getText()
                .length());
        FragmentUtil.replaceFragment(R.id.container, activity.fragmentManager,
                SearchResultFragment.newInstance(activity.searchKeyword), true);
        activity.loadHistory();
    }
}
