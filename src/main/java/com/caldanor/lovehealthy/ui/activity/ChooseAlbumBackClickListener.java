/*
 * Links a ChooseAlbumActivity view to onViewClicked, which also receives the clicks of
 * ChooseAlbumCancelClickListener; the binding is stored but never read by this class.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ChooseAlbumBackClickListener extends DebouncingOnClickListener {
  final ChooseAlbumActivity_ViewBinding binding;
  final ChooseAlbumActivity activity;

  ChooseAlbumBackClickListener(ChooseAlbumActivity_ViewBinding binding, ChooseAlbumActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  /**
   * Forwards debounced clicks to ChooseAlbumActivity.onViewClicked, so quick repeat taps count
   * once.
   */
  @Override
  public void doClick(View view) {
    activity.onViewClicked(view);
  }
}
