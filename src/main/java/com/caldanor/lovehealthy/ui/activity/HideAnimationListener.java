/*
 * Listens to the fade-out that SelbenexHandler starts. When it ends, the activity's button layout
 * is set to GONE, so the faded buttons stop taking space and touches.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.view.View;
import android.view.animation.Animation;

class HideAnimationListener implements Animation.AnimationListener {
  final SelbenexHandler outer;

  HideAnimationListener(SelbenexHandler outer) {
    this.outer = outer;
  }

  @Override
  public void onAnimationStart(Animation animation) { }

  @Override
  public void onAnimationEnd(Animation animation) {
    outer.activity.buttonLayout.setVisibility(View.GONE);
  }

  @Override
  public void onAnimationRepeat(Animation animation) { }
}
