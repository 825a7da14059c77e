/*
 * Sends a click to SetPwdFragment.viewClick once the debouncing base class has accepted it.
 */
package com.caldanor.lovehealthy.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SetPwdBackClickListener extends DebouncingOnClickListener {
  final SetPwdFragment_ViewBinding binding;

  final SetPwdFragment fragment;

  SetPwdBackClickListener(SetPwdFragment_ViewBinding binding, SetPwdFragment fragment) {
    this.binding = binding;
    this.fragment = fragment;
  }

  /**
   * SetPwdConfirmClickListener calls the same viewClick, so the view passed in is what separates
   * them.
   */
  @Override
  public void doClick(View view) {
    fragment.viewClick(view);
  }
}
