package com.caldanor.lovehealthy.ui.activity;

class SelbenexPollRunnable implements Runnable {
    final SelbenexActivity activity;

    SelbenexPollRunnable(SelbenexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Once the call is connected click the mute button, otherwise check again in a second
        if (activity.call.b()){
            activity.muteButton.performClick();
            // removeCallbacks drops any still-queued post of this runnable from the button's
            // message queue.
            activity.muteButton.removeCallbacks(this);
        }else {
            activity.muteButton.postDelayed(activity.hideButtonsTask,1000);
        }

    }
}
