/*
 * Debounced click listener that passes the clicked view to the activity's onViewClicked, just as
 * the other feedback listeners do; the binding reference is kept but not read.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class FeedBackBindClickListener extends DebouncingOnClickListener {
  final FeedBackActivity_ViewBinding binding;

  final FeedBackActivity activity;

  FeedBackBindClickListener(FeedBackActivity_ViewBinding binding,
      FeedBackActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onViewClicked(view);
  }
}
