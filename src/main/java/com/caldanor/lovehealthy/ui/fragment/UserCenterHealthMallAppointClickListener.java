/*
 * Routes a click to FragmentUserCenter.viewClick after the ButterKnife debouncing base has let it
 * through.
 */
package com.caldanor.lovehealthy.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class UserCenterHealthMallAppointClickListener extends DebouncingOnClickListener {
  final FragmentUserCenter_ViewBinding binding;

  final FragmentUserCenter fragment;

  UserCenterHealthMallAppointClickListener(FragmentUserCenter_ViewBinding binding, FragmentUserCenter fragment) {
    this.binding = binding;
    this.fragment = fragment;
  }

  /**
   * Like the other UserCenter listeners here, it relies on the view to identify the control.
   */
  @Override
  public void doClick(View view) {
    fragment.viewClick(view);
  }
}
