/*
 * Butter Knife debouncing listener that passes each clicked view on to SplashActivity.viewClick.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SplashClickListener extends DebouncingOnClickListener {
    final SplashActivity_ViewBinding binding;
    final SplashActivity activity;

    SplashClickListener(SplashActivity_ViewBinding splashActivity_ViewBinding, SplashActivity splashActivity) {
        binding = splashActivity_ViewBinding;
        activity = splashActivity;
    }

    @Override
    public void doClick(View view) {
        activity.viewClick(view);
    }
}
