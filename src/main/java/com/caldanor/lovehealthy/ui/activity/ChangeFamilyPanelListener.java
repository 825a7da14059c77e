package com.caldanor.lovehealthy.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Finishes the screen when the exit set (fade and slide-down) ends. dismissPanel never clears its
 * dismissing flag, so this is the only way out once the panel starts closing.
 */
class ChangeFamilyPanelListener extends AnimatorListenerAdapter {
    final ChangeFamilyActivity activity;

    ChangeFamilyPanelListener(ChangeFamilyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.finish();
    }
}
