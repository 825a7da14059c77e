/*
 * Hands each click that DebouncingOnClickListener passes through to RealAuthFragment.viewClick
 * along with the view; the binding field is stored but doClick does not use it.
 */
package com.caldanor.lovehealthy.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SkipClickListener extends DebouncingOnClickListener {
  final RealAuthFragment_ViewBinding binding;
  final RealAuthFragment fragment;

  SkipClickListener(RealAuthFragment_ViewBinding binding, RealAuthFragment fragment){
    this.binding = binding;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View p0) {
    fragment.viewClick(p0);
  }
}
