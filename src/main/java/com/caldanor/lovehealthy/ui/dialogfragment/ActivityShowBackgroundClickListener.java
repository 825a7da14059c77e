/*
 * Debounced click listener that passes the clicked view to
 * ActivityShowDialogFragment.onViewClicked; ButterKnife's base class ignores further debounced
 * clicks until a re-enable step it posts to the main thread has run.
 */
package com.caldanor.lovehealthy.ui.dialogfragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ActivityShowBackgroundClickListener extends DebouncingOnClickListener {
  final ActivityShowDialogFragment_ViewBinding binding;

  final ActivityShowDialogFragment fragment;

  ActivityShowBackgroundClickListener(ActivityShowDialogFragment_ViewBinding binding,
      ActivityShowDialogFragment fragment) {
    this.binding = binding;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.onViewClicked(view);
  }
}
