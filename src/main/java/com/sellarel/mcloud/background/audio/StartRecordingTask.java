package com.sellarel.mcloud.background.audio;

/**
 * 音频录制任务。
 */
class StartRecordingTask implements Runnable {

    final FetalHeartDevice owner;

    StartRecordingTask(FetalHeartDevice v) {
        owner = v;
    }

    @Override
    public void run() {
        // Calls startCapture on the owner's recorder each time it is run.
        owner.recorder.startCapture();
    }

}
