/*
 * Forwards a click to CancellationAccountSuccessFragment.viewClick, passing the clicked view on
 * unchanged; the ButterKnife DebouncingOnClickListener base drops clicks that arrive in quick
 * succession.
 */
package com.caldanor.lovehealthy.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CancellationSuccessClickListener extends DebouncingOnClickListener {
  final CancellationAccountSuccessFragment_ViewBinding binding;

  final CancellationAccountSuccessFragment fragment;

  CancellationSuccessClickListener(CancellationAccountSuccessFragment_ViewBinding binding,
      CancellationAccountSuccessFragment fragment) {
    this.binding = binding;
    this.fragment = fragment;
  }

  /**
   * The base class's onClick calls this only for a click it has not filtered out as a repeat.
   */
  @Override
  public void doClick(View view) {
    fragment.viewClick(view);
  }
}
