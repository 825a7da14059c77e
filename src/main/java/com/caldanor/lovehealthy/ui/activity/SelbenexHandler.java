/*
 * Handles messages for SelbenexActivity: what 0 clears exitPending, and what 3 fades the button
 * layout out over 500 ms so that HideAnimationListener can hide it; other codes are ignored.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.view.animation.AlphaAnimation;

class SelbenexHandler extends Handler {
  final SelbenexActivity activity;

  SelbenexHandler(SelbenexActivity activity) {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
      case 0:
        activity.exitPending = false;
        break;
      case 3: //淡出后隐藏按钮
        // Alpha runs from fully opaque (1) to transparent (0).
        AlphaAnimation animation = new AlphaAnimation(1, 0);
        animation.setDuration(500);
        animation.setAnimationListener(new HideAnimationListener(this));
        activity.buttonLayout.startAnimation(animation);
        break;
    }
  }
};
