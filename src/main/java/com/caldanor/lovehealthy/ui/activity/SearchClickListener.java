/*
 * Passes clicks to SearchActivity.onClick through ButterKnife's DebouncingOnClickListener, which
 * calls doClick only for clicks its debounce lets through, so rapid repeat taps collapse.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

//点击事件转发给SearchActivity
class SearchClickListener extends DebouncingOnClickListener {
    final SearchActivity_ViewBinding binding;
    final SearchActivity activity;

    SearchClickListener(SearchActivity_ViewBinding searchActivity, SearchActivity searchActivity2) {
        this.binding = searchActivity;
        this.activity = searchActivity2;
    }

    @Override
    public void doClick(View view) {
        this.activity.onClick(view);
    }
}
