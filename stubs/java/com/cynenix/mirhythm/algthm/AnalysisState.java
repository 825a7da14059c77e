package com.cynenix.mirhythm.algthm;

/**
 * Stand-in for the result record of the ECG maker's native rhythm analysis, which can't be had:
 * the rhythm code that RTECG found (see there); a new record holds none (14, which the SDK's
 * BeatDetector.readSample reads as no result).
 */
public class AnalysisState {
    short value = 14;

    public short getValue() {
        return value;
    }
}
