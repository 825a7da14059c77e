/*
 * Forwards a debounced click to CommonDialogFragment.onViewClicked; since the left-button listener
 * calls the same method, that handler must branch on the view it receives.
 */
package com.caldanor.lovehealthy.ui.dialogfragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CommonRightButtonClickListener extends DebouncingOnClickListener {
  final CommonDialogFragment_ViewBinding binding;

  final CommonDialogFragment fragment;

  CommonRightButtonClickListener(CommonDialogFragment_ViewBinding binding, CommonDialogFragment fragment) {
    this.binding = binding;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.onViewClicked(view);
  }
}
