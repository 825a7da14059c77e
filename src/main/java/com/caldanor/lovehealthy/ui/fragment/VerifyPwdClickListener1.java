/*
 * Forwards a debounced click to VerifyPwdFragment.viewClick, which acts on the view it receives.
 */
package com.caldanor.lovehealthy.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class VerifyPwdClickListener1 extends DebouncingOnClickListener {
    final VerifyPwdFragment_ViewBinding binding;
    final VerifyPwdFragment fragment;

    VerifyPwdClickListener1(VerifyPwdFragment_ViewBinding binding, VerifyPwdFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        // All the logic sits in the fragment; this listener only forwards.
        fragment.viewClick(view);
    }
}
