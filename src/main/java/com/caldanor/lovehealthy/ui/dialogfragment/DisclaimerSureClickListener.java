/*
 * Sends a debounced click to DisclaimerDialogFragment.onViewClicked, which the call-button
 * listener also uses; the base class blocks repeat clicks until its posted re-enable step runs.
 */
package com.caldanor.lovehealthy.ui.dialogfragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class DisclaimerSureClickListener extends DebouncingOnClickListener {
  final DisclaimerDialogFragment_ViewBinding binding;

  final DisclaimerDialogFragment fragment;

  DisclaimerSureClickListener(DisclaimerDialogFragment_ViewBinding binding,
      DisclaimerDialogFragment fragment) {
    this.binding = binding;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.onViewClicked(view);
  }
}
