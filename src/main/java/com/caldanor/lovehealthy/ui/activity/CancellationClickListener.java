/*
 * Debounced click listener that forwards each clicked view to the activity's viewClick, so the
 * activity decides what the view does; the binding reference is kept but not read here.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CancellationClickListener extends DebouncingOnClickListener {
  final CancellationAccountActivity_ViewBinding binding;

  final CancellationAccountActivity activity;

  CancellationClickListener(CancellationAccountActivity_ViewBinding binding,
      CancellationAccountActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.viewClick(view);
  }
}
