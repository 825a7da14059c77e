package com.caldanor.lovehealthy.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Same routing as UserCenterFeedBackClickListener. Rapid repeat taps are dropped before reaching
 * viewClick.
 */
class UserCenterAccountSettingClickListener extends DebouncingOnClickListener {
  final FragmentUserCenter_ViewBinding binding;

  final FragmentUserCenter target;

  UserCenterAccountSettingClickListener(FragmentUserCenter_ViewBinding binding, FragmentUserCenter target) {
    this.binding = binding;
    this.target = target;
  }

  @Override
  public void doClick(View view) {
    target.viewClick(view);
  }
}
