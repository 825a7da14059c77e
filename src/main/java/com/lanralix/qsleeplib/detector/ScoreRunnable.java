/*
 * Runs on the detector's handler about ten seconds after loud audio reads and turns the count of
 * loudness jumps into a score for updateState. Each run appends the current loudEvents count to
 * loudnessSamples and resets the count. Once nine samples have built up, it weights them, passes
 * the sum to updateState, drops the oldest five and keeps the weighted tail as the next baseline.
 */
package com.lanralix.qsleeplib.detector;

class ScoreRunnable implements Runnable {
    final SleepDetector detector;
    ScoreRunnable(SleepDetector sleepDetector) {
        this.detector = sleepDetector;
    }

    @Override
    public void run() {
        try {
            detector.loudnessSamples.add(detector.loudEvents);
            detector.loudEvents = 0;
            detector.handler.removeCallbacks(this);
            detector.sampling = false;
            if (detector.loudnessSamples.size() == 9) {
                if (detector.baselineScore == -10) {
                    // Only on the first full window: baselineScore starts at -10 and is seeded
                    // from samples 0 to 3. For example, samples 1, 1, 2, 3 give 0.04 + 0.04 + 0.4
                    // + 0.6 = 1.08.
                    detector.baselineScore = (detector.loudnessSamples.get(0) * 0.04f + detector.loudnessSamples.get(1)
                            * 0.04f + detector.loudnessSamples.get(2) * 0.2f + detector.loudnessSamples.get(3) * 0.2f);
                }
                // The middle sample counts double, so 3 jumps give 6.
                float p = detector.loudnessSamples.get(4) * 2f;
                float s = detector.loudnessSamples.get(5) * 0.04f + detector.loudnessSamples.get(6) * 0.04f + detector.loudnessSamples.get(7)
                        * 0.2f + detector.loudnessSamples.get(8) * 0.2f;
                detector.updateState(detector.baselineScore + p + s);
                // Removing index 0 five times drops the five oldest samples and leaves four. The
                // next score therefore comes after five more runs, and s is the baseline that
                // matches those four.
                detector.loudnessSamples.remove(0);
                detector.loudnessSamples.remove(0);
                detector.loudnessSamples.remove(0);
                detector.loudnessSamples.remove(0);
                detector.loudnessSamples.remove(0);
                detector.baselineScore = s;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
