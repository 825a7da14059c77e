/*
 * Main-thread handler that, on a message whose what is 0, makes four views of a
 * BottomSelectDialogFragment visible and then asks the fragment to recompute its layout; messages
 * with any other what are ignored.
 */
package com.caldanor.lovehealthy.ui.dialogfragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class BottomSelectHandler extends Handler {
  final BottomSelectDialogFragment fragment;

  BottomSelectHandler(BottomSelectDialogFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void handleMessage(Message msg) {
    if (msg.what == 0) {
      // Each view is null-checked on its own, so a cleared field skips only that view and
      // updateLayout still runs.
      if (fragment.takePhotosTv != null) {
        fragment.takePhotosTv.setVisibility(View.VISIBLE);
      }
      if (fragment.dividerLineTop != null) {
        fragment.dividerLineTop.setVisibility(View.VISIBLE);
      }
      if (fragment.btn3 != null) {
        fragment.btn3.setVisibility(View.VISIBLE);
      }
      if (fragment.dividerLine3 != null) {
        fragment.dividerLine3.setVisibility(View.VISIBLE);
      }
      fragment.updateLayout();
    }
  }
}
