/*
 * Debounced click listener that forwards each accepted click on a bound view to
 * KeySpecialitiesActivity.onClick, after DebouncingOnClickListener has dropped rapid repeat
 * clicks.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class KeySpecialitiesClickListener extends DebouncingOnClickListener {
  final KeySpecialitiesActivity_ViewBinding binding;
  final KeySpecialitiesActivity activity;

  KeySpecialitiesClickListener(KeySpecialitiesActivity_ViewBinding binding,
      KeySpecialitiesActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onClick(view);
  }
}
