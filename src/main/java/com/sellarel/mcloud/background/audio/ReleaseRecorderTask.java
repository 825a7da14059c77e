package com.sellarel.mcloud.background.audio;

/**
 * 释放录音机任务。
 */
class ReleaseRecorderTask implements Runnable {
    final FetalHeartDevice owner;

    ReleaseRecorderTask(FetalHeartDevice v) {
        owner = v;
    }

    @Override
    public void run() {
        // Runs the waveform loop of the owner's recorder each time it is run.
        owner.recorder.runWaveLoop();
    }
}
