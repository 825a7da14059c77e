/*
 * Forwards a click on a settings view bound to this listener to SetActivity.onViewClicked with the
 * view. The inherited DebouncingOnClickListener drops rapid repeat clicks.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SetActivityCancelAccountClickListener extends DebouncingOnClickListener {

    final SetActivity_ViewBinding binding;
    final SetActivity activity;

    SetActivityCancelAccountClickListener(SetActivity_ViewBinding binding, SetActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onViewClicked(view);
    }
}
