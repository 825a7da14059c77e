/*
 * Passes each debounced click from the version-update cancel view to
 * VersionUpdateDialogFragment.onViewClicked, with the tapped view; the butterknife base class
 * drops a tap that follows another too quickly.
 */
package com.caldanor.lovehealthy.ui.dialogfragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * 
 */
class VersionUpdateCancelClickListener extends DebouncingOnClickListener {
  final VersionUpdateDialogFragment_ViewBinding binding;

  final VersionUpdateDialogFragment fragment;

  VersionUpdateCancelClickListener(VersionUpdateDialogFragment_ViewBinding binding, VersionUpdateDialogFragment fragment) {
    this.binding = binding;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.onViewClicked(view);
  }
}
