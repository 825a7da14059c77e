/*
 * Debounced click listener that hands the clicked view to the activity's onViewClicked, the same
 * target as the other feedback listeners; the binding reference is kept but not read.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class FeedBackBindClickListener2 extends DebouncingOnClickListener {
  final FeedBackActivity_ViewBinding binding;

  final FeedBackActivity activity;

  FeedBackBindClickListener2(FeedBackActivity_ViewBinding binding,
      FeedBackActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onViewClicked(view);
  }
}
