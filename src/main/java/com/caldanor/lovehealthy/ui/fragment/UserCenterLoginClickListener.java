/*
 * Forwards a debounced click to FragmentUserCenter.viewClick, which chooses the action from the
 * view.
 */
package com.caldanor.lovehealthy.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class UserCenterLoginClickListener extends DebouncingOnClickListener {
    final FragmentUserCenter_ViewBinding binding;
    final FragmentUserCenter center;

    UserCenterLoginClickListener(FragmentUserCenter_ViewBinding binding, FragmentUserCenter center) {
        this.binding = binding;
        this.center = center;
    }

    @Override
    public void doClick(View view) {
        // All the behaviour sits in the fragment's handler, not here.
        center.viewClick(view);
    }
}
