/*
 * Debounced click listener that forwards the clicked view to the activity's onViewClicked, like
 * the other feedback listeners; the binding reference is kept but not read here.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class FeedBackBindClickListener4 extends DebouncingOnClickListener {
  final FeedBackActivity_ViewBinding binding;

  final FeedBackActivity activity;

  FeedBackBindClickListener4(FeedBackActivity_ViewBinding binding,
      FeedBackActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onViewClicked(view);
  }
}
