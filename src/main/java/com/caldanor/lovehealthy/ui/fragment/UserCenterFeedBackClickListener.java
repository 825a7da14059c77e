/*
 * Routes debounced clicks on the user-center feedback view to FragmentUserCenter.viewClick,
 * passing the tapped view along so the fragment picks the action.
 */
package com.caldanor.lovehealthy.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class UserCenterFeedBackClickListener extends DebouncingOnClickListener {
  final FragmentUserCenter_ViewBinding binding;

  final FragmentUserCenter target;

  UserCenterFeedBackClickListener(FragmentUserCenter_ViewBinding binding, FragmentUserCenter target) {
    this.binding = binding;
    this.target = target;
  }

  @Override
  public void doClick(View view) {
    target.viewClick(view);
  }
}
