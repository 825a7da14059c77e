/*
 * GetCodeBackClickListener calls the same viewClick, so that method must branch on the view it
 * receives rather than on which listener called it.
 */
package com.caldanor.lovehealthy.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced click route into GetCodeFragment.viewClick.
 */
class GetCodeRequestClickListener extends DebouncingOnClickListener {
  final GetCodeFragment_ViewBinding binding;

  final GetCodeFragment target;

  GetCodeRequestClickListener(GetCodeFragment_ViewBinding binding, GetCodeFragment target) {
    this.binding = binding;
    this.target = target;
  }

  @Override
  public void doClick(View view) {
    target.viewClick(view);
  }
}
