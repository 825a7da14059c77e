/*
 * Passes each debounced click from the first-install dialog's disagree view to
 * FirstInstallDialogFragment.onViewClicked, with the tapped view; the butterknife base class drops
 * a tap that follows another too quickly.
 */
package com.caldanor.lovehealthy.ui.dialogfragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * 
 */
class FirstInstallDisagreeClickListener extends DebouncingOnClickListener {
  final FirstInstallDialogFragment_ViewBinding binding;

  final FirstInstallDialogFragment fragment;

  FirstInstallDisagreeClickListener(FirstInstallDialogFragment_ViewBinding binding, FirstInstallDialogFragment fragment) {
    this.binding = binding;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.onViewClicked(view);
  }
}
