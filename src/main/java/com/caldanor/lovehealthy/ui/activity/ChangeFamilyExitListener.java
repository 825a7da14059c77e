package com.caldanor.lovehealthy.ui.activity;

import android.animation.AnimatorListenerAdapter;

/**
 * Listener of the background fade-out. It runs inside the exit set, whose own listener
 * (ChangeFamilyPanelListener) finishes the screen once the fade and the slide have both ended.
 */
class ChangeFamilyExitListener extends AnimatorListenerAdapter {
    final ChangeFamilyActivity activity;

    ChangeFamilyExitListener(ChangeFamilyActivity activity) {
        this.activity = activity;
    }
}
