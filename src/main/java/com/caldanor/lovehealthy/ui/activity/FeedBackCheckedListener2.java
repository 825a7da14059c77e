/*
 * Checked-change listener that forwards every state change of a compound button to
 * FeedBackActivity.onCheckedChanged, which keeps the selected feedback types up to date.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.widget.CompoundButton;

class FeedBackCheckedListener2 implements CompoundButton.OnCheckedChangeListener {
  final FeedBackActivity_ViewBinding binding;
  final FeedBackActivity activity;

  FeedBackCheckedListener2(FeedBackActivity_ViewBinding binding, FeedBackActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    activity.onCheckedChanged(buttonView, isChecked);
  }
}
