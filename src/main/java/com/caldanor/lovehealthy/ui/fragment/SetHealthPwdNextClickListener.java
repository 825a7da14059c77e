/*
 * Forwards a debounced click to SetHealthPwdFragment.viewClick with the clicked view. The body is
 * the same as the back listener's; only the class differs, and the fragment decides what the view
 * means.
 */
package com.caldanor.lovehealthy.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SetHealthPwdNextClickListener extends DebouncingOnClickListener {
    /**
     * Kept alongside the fragment, though doClick reads only the fragment field.
     */
    final SetHealthPwdFragment_ViewBinding binding;
    final SetHealthPwdFragment fragment;

    SetHealthPwdNextClickListener(SetHealthPwdFragment_ViewBinding setHealthPwdFragment_ViewBinding, SetHealthPwdFragment setHealthPwdFragment) {
        this.binding = setHealthPwdFragment_ViewBinding;
        this.fragment = setHealthPwdFragment;
    }

    @Override
    public void doClick(View view) {
        fragment.viewClick(view);
    }
}
