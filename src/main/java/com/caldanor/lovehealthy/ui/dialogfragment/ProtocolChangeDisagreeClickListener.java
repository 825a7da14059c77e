/*
 * Passes each debounced click from the protocol-change disagree view to
 * ProtocolChangeFragment.onViewClicked, with the tapped view; the butterknife base class drops a
 * tap that follows another too quickly.
 */
package com.caldanor.lovehealthy.ui.dialogfragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * 
 */
class ProtocolChangeDisagreeClickListener extends DebouncingOnClickListener {
  final ProtocolChangeFragment_ViewBinding binding;

  final ProtocolChangeFragment fragment;

  ProtocolChangeDisagreeClickListener(ProtocolChangeFragment_ViewBinding binding, ProtocolChangeFragment fragment) {
    this.binding = binding;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.onViewClicked(view);
  }
}
