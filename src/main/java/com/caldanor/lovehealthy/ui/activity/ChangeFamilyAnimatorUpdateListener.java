/*
 * Chains two animations: once the watched animation's value passes one half, the content panel
 * becomes visible and the second animator starts.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

class ChangeFamilyAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
  final ChangeFamilyActivity activity;

  final ObjectAnimator animator;

  ChangeFamilyAnimatorUpdateListener(ChangeFamilyActivity activity, ObjectAnimator animator) {
    this.activity = activity;
    this.animator = animator;
  }

  @Override
  public void onAnimationUpdate(ValueAnimator valueAnimator) {
    float value = (float) valueAnimator.getAnimatedValue();
    // The isRunning check stops later values such as 0.6 and 0.7 from restarting the second
    // animator while it runs.
    if (value > 0.5 && !animator.isRunning()) {
      activity.contentPanel.setVisibility(View.VISIBLE);
      animator.start();
    }
  }
}
