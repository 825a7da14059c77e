/*
 * Debounced click listener for AddCustomActivity; repeat taps that arrive too quickly are ignored,
 * and each accepted tap calls viewChecked with the view that was tapped.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AddCustomSaveClickListener extends DebouncingOnClickListener {
  final AddCustomActivity_ViewBinding binding;

  final AddCustomActivity activity;

  AddCustomSaveClickListener(AddCustomActivity_ViewBinding binding, AddCustomActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.viewChecked(view);
  }
}
