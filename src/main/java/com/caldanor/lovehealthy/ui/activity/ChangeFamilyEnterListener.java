package com.caldanor.lovehealthy.ui.activity;

import android.animation.AnimatorListenerAdapter;

/**
 * Listener of the panel's slide-up. The panel is made visible by
 * ChangeFamilyAnimatorUpdateListener before the slide starts, so its end needs no further step.
 */
class ChangeFamilyEnterListener extends AnimatorListenerAdapter {
    final ChangeFamilyActivity activity;

    ChangeFamilyEnterListener(ChangeFamilyActivity activity) {
        this.activity = activity;
    }
}
