/*
 * Forwards a click on a bound view of the about screen to AboutActivity.onViewClicked with the
 * clicked view. The inherited DebouncingOnClickListener drops repeat clicks that arrive in quick
 * succession.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AboutServiceTelClickListener extends DebouncingOnClickListener {

    final AboutActivity_ViewBinding binding;
    final AboutActivity activity;

    AboutServiceTelClickListener(AboutActivity_ViewBinding binding, AboutActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onViewClicked(view);
    }
}
