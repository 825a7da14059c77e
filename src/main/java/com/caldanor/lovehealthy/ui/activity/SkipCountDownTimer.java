/*
 * Splash countdown. Each tick shows the skip area and writes the whole seconds left, so 2500 ms
 * shows "2s". On finish it hides the skip area and moves on, unless skip was already clicked.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.os.CountDownTimer;
import android.view.View;

class SkipCountDownTimer extends CountDownTimer {
    final SplashActivity activity;

    /**
     * l is the total duration and j the tick interval, both in milliseconds.
     */
    SkipCountDownTimer(SplashActivity splashActivity, long l, long j) {
        super(l, j);
        activity = splashActivity;
    }

    @Override
    public void onFinish() {
        activity.llSkip.setVisibility(View.GONE);

        if (!activity.skipClicked) {
            activity.jumpToNext();
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        activity.llSkip.setVisibility(View.VISIBLE);
        activity.tvTime.setText((millisUntilFinished / 1000) + "s");
    }
}
