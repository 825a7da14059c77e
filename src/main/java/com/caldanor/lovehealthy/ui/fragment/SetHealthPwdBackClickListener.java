/*
 * Forwards a debounced click to SetHealthPwdFragment.viewClick with the clicked view.
 * DebouncingOnClickListener ignores further clicks until its re-enable step, posted after the
 * previous click, has run.
 */
package com.caldanor.lovehealthy.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SetHealthPwdBackClickListener extends DebouncingOnClickListener {
    /**
     * Kept alongside the fragment, though doClick uses only the fragment.
     */
    final SetHealthPwdFragment_ViewBinding binding;
    final SetHealthPwdFragment fragment;

    SetHealthPwdBackClickListener(SetHealthPwdFragment_ViewBinding setHealthPwdFragment_ViewBinding, SetHealthPwdFragment setHealthPwdFragment) {
        this.binding = setHealthPwdFragment_ViewBinding;
        this.fragment = setHealthPwdFragment;
    }

    @Override
    public void doClick(View view) {
        fragment.viewClick(view);
    }
}
