/*
 * Routes debounced clicks on the health-file no-auth view to FragmentHealthFile.viewClick, passing
 * the tapped view along so the fragment picks the action.
 */
package com.caldanor.lovehealthy.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class HealthFileNoAuthClickListener extends DebouncingOnClickListener {
  final FragmentHealthFile_ViewBinding binding;

  final FragmentHealthFile target;

  HealthFileNoAuthClickListener(FragmentHealthFile_ViewBinding binding, FragmentHealthFile target) {
    this.binding = binding;
    this.target = target;
  }

  @Override
  public void doClick(View view) {
    target.viewClick(view);
  }
}
