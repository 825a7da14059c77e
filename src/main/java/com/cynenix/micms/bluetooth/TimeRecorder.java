/*
 * Reports elapsed time as activeSamples / samplingRate plus heartRate through
 * resultCallback.recordTime; for example, 5000 / 250 + 0 = 20.
 */
package com.cynenix.micms.bluetooth;

class TimeRecorder implements Runnable {
    final EcgMonitor m;

    TimeRecorder(EcgMonitor monitor) {
        m = monitor;
    }

    @Override
    public void run() {
        m.elapsedSamples = m.activeSamples / m.samplingRate + m.heartRate;
        m.resultCallback.recordTime(m.elapsedSamples);
    }
}
