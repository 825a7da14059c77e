/*
 * Second debounced click listener for AboutActivity. It forwards every accepted click to the same
 * onViewClicked method, so the activity tells the views apart by the view it is given.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AboutVersionUpdateClickListener extends DebouncingOnClickListener {
    final AboutActivity_ViewBinding binding;
    final AboutActivity target;

    AboutVersionUpdateClickListener(AboutActivity_ViewBinding binding, AboutActivity target) {
        this.binding = binding;
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        this.target.onViewClicked(view);
    }
}
