/*
 * Passes a click to ChangeNickNameFragment.onViewClicked, after the debouncing base class has
 * filtered out rapid repeat clicks.
 */
package com.caldanor.lovehealthy.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ChangeNickNameBackClickListener extends DebouncingOnClickListener {
  final ChangeNickNameFragment_ViewBinding binding;

  final ChangeNickNameFragment fragment;

  ChangeNickNameBackClickListener(ChangeNickNameFragment_ViewBinding binding,
      ChangeNickNameFragment fragment) {
    this.binding = binding;
    this.fragment = fragment;
  }

  /**
   * ChangeNickNameSaveClickListener calls the same method, so the view passed in is all that tells
   * the two apart.
   */
  @Override
  public void doClick(View view) {
    fragment.onViewClicked(view);
  }
}
