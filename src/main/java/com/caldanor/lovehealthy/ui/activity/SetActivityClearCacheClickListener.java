/*
 * Debounced listener bound to a SetActivity view; quick repeated taps are ignored, and each
 * accepted tap forwards the view to the activity's onViewClicked.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SetActivityClearCacheClickListener extends DebouncingOnClickListener {
  final SetActivity_ViewBinding binding;

  final SetActivity activity;

  SetActivityClearCacheClickListener(SetActivity_ViewBinding binding, SetActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onViewClicked(view);
  }
}
