/*
 * Passes a click to ThirdPartyAuthFragment.viewClick after the debouncing base class has filtered
 * out rapid repeats.
 */
package com.caldanor.lovehealthy.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ThirdPartyAuthConfirmClickListener extends DebouncingOnClickListener {
  final ThirdPartyAuthFragment_ViewBinding binding;

  final ThirdPartyAuthFragment fragment;

  ThirdPartyAuthConfirmClickListener(ThirdPartyAuthFragment_ViewBinding binding,
      ThirdPartyAuthFragment fragment) {
    this.binding = binding;
    this.fragment = fragment;
  }

  /**
   * Shares viewClick with ThirdPartyAuthCancelClickListener; the passed view is what tells them
   * apart.
   */
  @Override
  public void doClick(View view) {
    fragment.viewClick(view);
  }
}
