/*
 * Shows a promotional dialog whose content comes from ActivityShowDialogFragmentBuilder, loads its
 * image with Glide, and reports taps back to the server. The builder's values pass through the
 * fragment arguments: the constructor writes them, and onCreate reads them into fields. A tap on
 * the background or the close button first records actionType and then sends a statistics request
 * built from moduleId, actionType and the stored user id. Only the close button dismisses the
 * dialog, and only a background tap with type DYNAMIC opens a web page.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class FeedBackClickListener5 extends DebouncingOnClickListener {
    final FeedBackActivity_ViewBinding binding;
    final FeedBackActivity activity;

    FeedBackClickListener5(FeedBackActivity_ViewBinding binding, FeedBackActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        this.activity.onViewClicked(view);
    }
}
