/*
 * Runnable that, when run, passes its stored message to openOutput on the owner's recorder.
 */
package com.sellarel.mcloud.background.audio;

/**
 * 播放状态通知任务
 */
class StatusTask implements Runnable {
    final FetalHeartDevice owner;
    private final String message;

    StatusTask(FetalHeartDevice owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void run() {
        owner.recorder.openOutput(message);
    }

}
