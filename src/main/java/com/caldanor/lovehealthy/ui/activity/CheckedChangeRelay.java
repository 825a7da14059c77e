/*
 * Forwards every checked-state change of a compound button to FeedBackActivity.onCheckedChanged,
 * with the same button and state.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.widget.CompoundButton;

class CheckedChangeRelay implements CompoundButton.OnCheckedChangeListener {
  final FeedBackActivity_ViewBinding binding;

  final FeedBackActivity activity;

  CheckedChangeRelay(FeedBackActivity_ViewBinding binding, FeedBackActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  /**
   * Nothing is filtered here, so each toggle reaches the activity.
   */
  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    activity.onCheckedChanged(buttonView, isChecked);
  }
}
