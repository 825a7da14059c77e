package com.caldanor.lovehealthy.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Second debounced click route into GetCodeFragment.viewClick.
 */
class GetCodeClickListener2 extends DebouncingOnClickListener {
  final GetCodeFragment_ViewBinding binding;

  final GetCodeFragment target;

  GetCodeClickListener2(GetCodeFragment_ViewBinding binding, GetCodeFragment target) {
    this.binding = binding;
    this.target = target;
  }

  @Override
  public void doClick(View view) {
    target.viewClick(view);
  }
}
