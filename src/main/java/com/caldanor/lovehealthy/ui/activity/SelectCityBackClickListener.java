/*
 * Attached by SelectCityActivity_ViewBinding to the title back icon; it holds the binding and the
 * target activity, and a click is handed to the activity.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SelectCityBackClickListener extends DebouncingOnClickListener {
  final SelectCityActivity_ViewBinding binding;
  final SelectCityActivity activity;

  SelectCityBackClickListener(SelectCityActivity_ViewBinding binding, SelectCityActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  /**
   * Forwards debounced clicks to SelectCityActivity.onClick, so quick repeat taps count once.
   */
  @Override
  public void doClick(View view) {
    activity.onClick(view);
  }
}
