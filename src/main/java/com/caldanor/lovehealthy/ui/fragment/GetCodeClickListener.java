package com.caldanor.lovehealthy.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced click route into GetCodeFragment.viewClick.
 */
class GetCodeClickListener extends DebouncingOnClickListener {
  final GetCodeFragment_ViewBinding binding;

  final GetCodeFragment target;

  GetCodeClickListener(GetCodeFragment_ViewBinding binding, GetCodeFragment target) {
    this.binding = binding;
    this.target = target;
  }

  @Override
  public void doClick(View view) {
    target.viewClick(view);
  }
}
