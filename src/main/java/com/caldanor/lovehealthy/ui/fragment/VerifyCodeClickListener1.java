/*
 * Forwards a debounced click on its view to VerifyCodeFragment.viewClick, which decides what to
 * do.
 */
package com.caldanor.lovehealthy.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class VerifyCodeClickListener1 extends DebouncingOnClickListener {
    final VerifyCodeFragment_ViewBinding binding;
    final VerifyCodeFragment fragment;

    VerifyCodeClickListener1(VerifyCodeFragment_ViewBinding binding, VerifyCodeFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        // The clicked view lets the fragment tell this button from the other one.
        fragment.viewClick(view);
    }
}
