package com.caldanor.lovehealthy.ui.activity;

class SelbenexPollRunnable implements Runnable {
    final SelbenexActivity activity;

    SelbenexPollRunnable(SelbenexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // While the microphone is muted, a click on the mute button turns it back on; otherwise the
        // buttons are hidden a second later.
        if (activity.call.isMuted()){
            activity.muteButton.performClick();
            // removeCallbacks drops any still-queued post of this runnable from the button's
            // message queue.
            activity.muteButton.removeCallbacks(this);
        }else {
            activity.muteButton.postDelayed(activity.hideButtonsTask,1000);
        }

    }
}
