/*
 * Feeds queued samples to the monitor. It waits in 500 ms sleeps until notifications are on and
 * the service is bound. It then polls the sample queue without pause until either condition ends
 * or the surface view is null.
 */
package com.cynenix.micms.bluetooth;

import android.os.SystemClock;

class CommandSender implements Runnable {
    final EcgMonitor m;

    CommandSender(EcgMonitor monitor) {
        m = monitor;
    }

    @Override
    public void run() {
        // wait until notifications are on and the service is bound
        while (!m.notifying || !m.bound) {
            SystemClock.sleep(500L);
        }
        while (m.notifying && m.bound) {
            if (m.surfaceView == null) {
                break;
            }
            Short sample = m.sampleQueue.poll();
            if (sample != null) {
                m.onSample(sample);
            }
        }
    }
}
