/*
 * Butterknife click listener for MyInfoActivity: rapid repeat taps are ignored, and each accepted
 * tap calls onViewClicked with the tapped view.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class MyInfoClickListener3 extends DebouncingOnClickListener {
  final MyInfoActivity_ViewBinding binding;

  final MyInfoActivity activity;

  MyInfoClickListener3(MyInfoActivity_ViewBinding binding, MyInfoActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onViewClicked(view);
  }
}
