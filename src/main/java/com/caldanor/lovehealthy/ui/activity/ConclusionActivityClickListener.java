/*
 * Debounced click listener for ConclusionActivity. Repeat taps within the debounce window are
 * dropped, and each accepted click hands its view to ConclusionActivity.onViewClicked.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ConclusionActivityClickListener extends DebouncingOnClickListener {
    final ConclusionActivity_ViewBinding binding;
    final ConclusionActivity target;

    ConclusionActivityClickListener(ConclusionActivity_ViewBinding binding, ConclusionActivity target) {
        this.binding = binding;
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        this.target.onViewClicked(view);
    }
}
