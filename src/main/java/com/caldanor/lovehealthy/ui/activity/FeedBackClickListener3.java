/*
 * Forwards a debounced click on a feedback screen view to FeedBackActivity.onViewClicked.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class FeedBackClickListener3 extends DebouncingOnClickListener {
  final FeedBackActivity_ViewBinding bindingRef;
  final FeedBackActivity activity;

    FeedBackClickListener3(FeedBackActivity_ViewBinding binding, FeedBackActivity activity) {
      super();
      this.bindingRef = binding;
      this.activity = activity;
    }

    @Override
    public void doClick(View view) {
      // Runs only for clicks the debouncing base class lets through, so rapid repeat taps reach
      // onViewClicked once.
      this.activity.onViewClicked(view);
    }
  }
