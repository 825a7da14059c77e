package com.cynenix.mirhythm.algthm;

/**
 * Stand-in for the result record of the ECG maker's native rhythm analysis, which can't be had:
 * the rhythm code that RTECG found (see there).
 */
public class AnalysisState {
    short value;

    public short getValue() {
        return value;
    }
}
