/*
 * Passes debounced clicks on a view bound in CheckPasswordActivity_ViewBinding to
 * CheckPasswordActivity.viewClick, with the tapped view. DebouncingOnClickListener drops taps that
 * arrive before the current one has been handled.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CheckPasswordClickListener extends DebouncingOnClickListener {
    final CheckPasswordActivity_ViewBinding binding;
    final CheckPasswordActivity activity;

    CheckPasswordClickListener(CheckPasswordActivity_ViewBinding checkPasswordActivity_ViewBinding, CheckPasswordActivity checkPasswordActivity) {
        this.binding = checkPasswordActivity_ViewBinding;
        this.activity = checkPasswordActivity;
    }

    @Override
    public void doClick(View view) {
        this.activity.viewClick(view);
    }
}
