/*
 * HealthFileLoginClickListener and HealthFileNoAuthClickListener also call
 * FragmentHealthFile.viewClick, so the handler can tell these taps apart only by the view it is
 * given.
 */
package com.caldanor.lovehealthy.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Routes clicks to FragmentHealthFile.viewClick. Repeat taps within the debounce are dropped.
 */
class HealthFileChangeFamilyClickListener extends DebouncingOnClickListener {
  final FragmentHealthFile_ViewBinding binding;

  final FragmentHealthFile target;

  HealthFileChangeFamilyClickListener(FragmentHealthFile_ViewBinding binding, FragmentHealthFile target) {
    this.binding = binding;
    this.target = target;
  }

  @Override
  public void doClick(View view) {
    target.viewClick(view);
  }
}
