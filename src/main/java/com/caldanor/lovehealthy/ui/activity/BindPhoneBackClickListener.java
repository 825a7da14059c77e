/*
 * Debounced forwarder for a BindPhoneActivity view; the constructor takes the binding and the
 * activity, but only the activity is read, and the clicked view is passed on so onViewClick can
 * tell which view fired.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * ButterKnife's debouncing base class drops repeat clicks. Every click goes to onViewClick.
 */
class BindPhoneBackClickListener extends DebouncingOnClickListener {
    final BindPhoneActivity_ViewBinding binding;
    final BindPhoneActivity activity;

    BindPhoneBackClickListener(BindPhoneActivity_ViewBinding bindPhoneActivity_ViewBinding, BindPhoneActivity bindPhoneActivity) {
        binding = bindPhoneActivity_ViewBinding;
        activity = bindPhoneActivity;
    }

    @Override
    public void doClick(View view) {
        activity.onViewClick(view);
    }
}
