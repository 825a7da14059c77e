/*
 * Forwards a debounced click to PreviewPhotoFragment.onViewClicked along with the clicked view, so
 * one handler can tell views apart; the ButterKnife base class drops clicks that follow too
 * closely.
 */
package com.caldanor.lovehealthy.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class PreviewPhotoFirstClickListener extends DebouncingOnClickListener {
  final PreviewPhotoFragment_ViewBinding binding;

  final PreviewPhotoFragment fragment;

    PreviewPhotoFirstClickListener(PreviewPhotoFragment_ViewBinding previewPhotoFragmentViewBinding, PreviewPhotoFragment previewPhotoFragment) {
        this.binding = previewPhotoFragmentViewBinding;
        this.fragment = previewPhotoFragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onViewClicked(view);
    }
}
