/*
 * Hands each click that passes Butter Knife's DebouncingOnClickListener, which suppresses rapid
 * repeat clicks, to SearchActivity.onClick with the clicked view.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SearchClickListener2 extends DebouncingOnClickListener {

    final SearchActivity_ViewBinding binding;
    final SearchActivity activity;

    SearchClickListener2(SearchActivity_ViewBinding binding, SearchActivity activity) {
        super();
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View p0) {
        activity.onClick(p0);
    }
}
