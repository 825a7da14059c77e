/*
 * Forwards a click on a bound view of the settings screen to SetActivity.onViewClicked with the
 * clicked view. The inherited DebouncingOnClickListener drops rapid repeat clicks.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SetActivityBindingClickListener extends DebouncingOnClickListener {

    final SetActivity_ViewBinding binding;
    final SetActivity activity;

    SetActivityBindingClickListener(SetActivity_ViewBinding binding, SetActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onViewClicked(view);
    }
}
