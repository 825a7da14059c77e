/*
 * Debounced listener that sends the clicked view to BottomSelectDialogFragment.onViewClicked;
 * because several listeners share that handler, the view argument is the only thing that
 * identifies which control was pressed.
 */
package com.caldanor.lovehealthy.ui.dialogfragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class BottomSelectCancelClickListener extends DebouncingOnClickListener {
  final BottomSelectDialogFragment_ViewBinding binding;

  final BottomSelectDialogFragment fragment;

  BottomSelectCancelClickListener(BottomSelectDialogFragment_ViewBinding binding,
      BottomSelectDialogFragment fragment) {
    this.binding = binding;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.onViewClicked(view);
  }
}
