/*
 * Turns a debounced ButterKnife click into a call to ChangePhoneActivity.onViewClicked, passing
 * the clicked view through unchanged.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ChangePhoneCodeClickListener extends DebouncingOnClickListener {
  final ChangePhoneActivity_ViewBinding binding;

  final ChangePhoneActivity activity;

  ChangePhoneCodeClickListener(ChangePhoneActivity_ViewBinding binding,
      ChangePhoneActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  /**
   * The debouncing base class calls this only after a click passes its repeat-click filter.
   */
  @Override
  public void doClick(View view) {
    activity.onViewClicked(view);
  }
}
