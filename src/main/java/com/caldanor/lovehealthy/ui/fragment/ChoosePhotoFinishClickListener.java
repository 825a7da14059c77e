/*
 * Hands a click to ChoosePhotoFragment.onViewClicked, once the ButterKnife debouncing base has let
 * it through.
 */
package com.caldanor.lovehealthy.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ChoosePhotoFinishClickListener extends DebouncingOnClickListener {
  final ChoosePhotoFragment_ViewBinding binding;

  final ChoosePhotoFragment fragment;

  ChoosePhotoFinishClickListener(ChoosePhotoFragment_ViewBinding binding, ChoosePhotoFragment fragment) {
    this.binding = binding;
    this.fragment = fragment;
  }

  /**
   * The clicked view goes on unchanged, so the fragment receives the real source view.
   */
  @Override
  public void doClick(View view) {
    fragment.onViewClicked(view);
  }
}
