/*
 * Routes debounced clicks in the photo preview to PreviewPhotoFragment.onViewClicked, passing the
 * tapped view along so the fragment decides what happens.
 */
package com.caldanor.lovehealthy.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class PreviewPhotoClickListener extends DebouncingOnClickListener {
  final PreviewPhotoFragment_ViewBinding binding;

  final PreviewPhotoFragment target;

  PreviewPhotoClickListener(PreviewPhotoFragment_ViewBinding binding,
      PreviewPhotoFragment target) {
    this.binding = binding;
    this.target = target;
  }

  @Override
  public void doClick(View view) {
    target.onViewClicked(view);
  }
}
