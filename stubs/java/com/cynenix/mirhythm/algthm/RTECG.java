package com.cynenix.mirhythm.algthm;

/**
 * Stand-in for the ECG maker's native real-time rhythm analysis, which can't be had: the same
 * static calls in plain Java. It takes the samples one at a time, finds the R waves, takes the
 * heart rate from the last eight RR intervals and names the rhythm: 0 normal, 1 tachycardia
 * (over 100 beats a minute), 2 bradycardia (under 50, or no beat for two seconds).
 */
public final class RTECG {
    static final short NORMAL = 0, TACHYCARDIA = 1, BRADYCARDIA = 2;
    private static final double R_WAVE_MICROVOLTS = 500;
    private static final int[] intervals = new int[8];

    private static int samplingRate = 128;
    private static double microvoltsPerUnit = 2.6564;
    private static double baseline;
    private static int sinceBeat;
    private static boolean seenBeat;
    private static boolean above;
    private static int count;
    private static short rhythm;

    /** Starts a new analysis: samples a second, microvolts a count, leads (one). */
    public static synchronized void initRTECGAnly(int rate, double gain, short leads) {
        samplingRate = rate;
        microvoltsPerUnit = gain;
        baseline = 0;
        sinceBeat = 0;
        seenBeat = false;
        above = false;
        count = 0;
        rhythm = NORMAL;
    }

    /** Takes the baseline drift (the signal's average over about a second) out of the samples, in place. */
    public static synchronized void filter(short[] samples, int length) {
        for (int i = 0; i < length; i++) {
            baseline += (samples[i] - baseline) / samplingRate;
            samples[i] = (short) Math.round(samples[i] - baseline);
        }
    }

    /**
     * Analyses filtered samples; result[0] is the rhythm so far. A pacemaker's spike (pace) is not
     * taken for an R wave.
     */
    public static synchronized void diagnose(short[] samples, boolean pace, short[] result) {
        for (short sample : samples) {
            sinceBeat++;
            boolean high = !pace && sample * microvoltsPerUnit > R_WAVE_MICROVOLTS;
            // an R wave: the rise over the threshold, at least a quarter of a second after the last
            if (high && !above && sinceBeat > samplingRate / 4) {
                if (seenBeat) {
                    intervals[count++ % intervals.length] = sinceBeat;
                    classify();
                }
                seenBeat = true;
                sinceBeat = 0;
            }
            above = high;
            if (sinceBeat > 2 * samplingRate) {
                rhythm = BRADYCARDIA;
            }
        }
        result[0] = rhythm;
    }

    private static void classify() {
        int n = Math.min(count, intervals.length);
        if (n < 4) {
            return;
        }
        int sum = 0;
        for (int i = 0; i < n; i++) {
            sum += intervals[i];
        }
        int heartRate = 60 * samplingRate * n / sum;
        rhythm = heartRate > 100 ? TACHYCARDIA : heartRate < 50 ? BRADYCARDIA : NORMAL;
    }

    /** Whether the rhythm is abnormal; if so, state gets its code. */
    public static synchronized boolean getArrhymiaInfo(AnalysisState state) {
        if (rhythm == NORMAL) {
            return false;
        }
        state.value = rhythm;
        return true;
    }
}
