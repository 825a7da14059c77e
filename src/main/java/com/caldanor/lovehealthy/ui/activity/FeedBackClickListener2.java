/*
 * Hands each click that passes Butter Knife's DebouncingOnClickListener, which suppresses rapid
 * repeat clicks, to FeedBackActivity.onViewClicked with the clicked view.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class FeedBackClickListener2 extends DebouncingOnClickListener {
    final FeedBackActivity_ViewBinding binding;
    final FeedBackActivity activity;

    FeedBackClickListener2(final FeedBackActivity_ViewBinding binding, final FeedBackActivity activity) {
        super();
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View p0) {
        activity.onViewClicked(p0);
    }
}
