/*
 * Debounced click listener that sends the clicked view to the activity's onViewClicked, sharing
 * that handler with the other feedback listeners; the binding reference is kept but not read.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class FeedBackBindClickListener3 extends DebouncingOnClickListener {
  final FeedBackActivity_ViewBinding binding;

  final FeedBackActivity activity;

  FeedBackBindClickListener3(FeedBackActivity_ViewBinding binding,
      FeedBackActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onViewClicked(view);
  }
}
