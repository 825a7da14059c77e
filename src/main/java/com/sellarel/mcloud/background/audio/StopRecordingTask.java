package com.sellarel.mcloud.background.audio;

/**
 * 音频停止录制任务。
 */
class StopRecordingTask implements Runnable {

    final FetalHeartDevice owner;

    StopRecordingTask(FetalHeartDevice v) {
        owner = v;
    }

    @Override
    public void run() {
        // Runs the frequency analysis of the owner's recorder each time it is run.
        owner.recorder.runFrequencyAnalysis();
    }
}
