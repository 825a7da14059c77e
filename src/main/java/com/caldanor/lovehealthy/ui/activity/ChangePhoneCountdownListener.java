/*
 * Forwards each countdown tick to ChangePhoneActivity: a tick value of 59 restores the code button
 * through resetCodeButton, and every other value rewrites the resend label in tv_change_code from
 * the activity's second field.
 */
package com.caldanor.lovehealthy.ui.activity;

import com.caldanor.lovehealthy.util.CountdownTimer;

class ChangePhoneCountdownListener implements CountdownTimer.TickListener {

    final ChangePhoneActivity activity;

    ChangePhoneCountdownListener(ChangePhoneActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (millisUntilFinished == 59) {
            activity.resetCodeButton();
        } else {
            // The label shows second - tick - 1. For example, 60 with tick 10 gives
            // "49s后重发".
            activity.tv_change_code.setText(
                    (activity.second - Integer.valueOf(String.valueOf(millisUntilFinished)) - 1) + "s后重发");
        }
    }
}
