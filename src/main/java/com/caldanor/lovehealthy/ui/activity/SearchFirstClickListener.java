/*
 * Forwards debounced clicks to SearchActivity.onClick. DebouncingOnClickListener drops a click
 * that comes before the previous click has been processed.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SearchFirstClickListener extends DebouncingOnClickListener {
    final SearchActivity activity;
    final SearchActivity_ViewBinding binding;

    SearchFirstClickListener(SearchActivity_ViewBinding searchActivity_ViewBinding, SearchActivity searchActivity) {
        this.binding = searchActivity_ViewBinding;
        this.activity = searchActivity;
    }

    @Override
    public void doClick(View view) {
        this.activity.onClick(view);
    }
}
