/*
 * Forwards clicks to FeedBackActivity.onViewClicked through ButterKnife's
 * DebouncingOnClickListener, which drops a click that comes before the previous click has been
 * processed.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class FeedBackClickListener extends DebouncingOnClickListener {
    final FeedBackActivity activity;
    final FeedBackActivity_ViewBinding binding;

    FeedBackClickListener(FeedBackActivity_ViewBinding feedBackActivity_ViewBinding, FeedBackActivity feedBackActivity) {
        this.binding = feedBackActivity_ViewBinding;
        this.activity = feedBackActivity;
    }

    @Override
    public void doClick(View view) {
        this.activity.onViewClicked(view);
    }
}
