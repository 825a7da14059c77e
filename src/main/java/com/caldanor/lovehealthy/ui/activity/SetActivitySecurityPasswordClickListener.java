/*
 * Debounced listener that forwards a click to SetActivity.onViewClicked with the clicked view, so
 * one activity handler serves this button along with the other SetActivity listeners.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SetActivitySecurityPasswordClickListener extends DebouncingOnClickListener {
    final SetActivity activity;
    final SetActivity_ViewBinding binding;

    SetActivitySecurityPasswordClickListener(SetActivity_ViewBinding setActivity_ViewBinding, SetActivity setActivity) {
        this.binding = setActivity_ViewBinding;
        this.activity = setActivity;
    }

    @Override
    public void doClick(View view) {
        this.activity.onViewClicked(view);
    }
}
