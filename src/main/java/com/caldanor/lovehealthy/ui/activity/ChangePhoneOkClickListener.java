/*
 * Debounced forwarder of ChangePhoneActivity clicks; the view is passed on unchanged, and
 * onViewClicked is also the target of ChangePhoneCodeClickListener, so it receives both listeners'
 * views.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards debounced clicks to ChangePhoneActivity.onViewClicked. The binding reference is only
 * stored.
 */
class ChangePhoneOkClickListener extends DebouncingOnClickListener {
  final ChangePhoneActivity_ViewBinding binding;
  final ChangePhoneActivity activity;

  ChangePhoneOkClickListener(ChangePhoneActivity_ViewBinding binding,
                            ChangePhoneActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void doClick(View clickView) {
    activity.onViewClicked(clickView);
  }
}
