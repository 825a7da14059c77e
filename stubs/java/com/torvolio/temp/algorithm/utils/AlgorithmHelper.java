/*
 * Stand-in for the thermometer SDK's native temperature algorithm (a JNI library that can't be had): the same
 * calls, in plain Java, computing the temperature as the mean of the latest samples. getTempOld takes the whole
 * history and averages its last four samples. getTemp keeps a run of samples per instance key: mode 0 starts
 * the run anew, 1 continues it, 2 ends it; a sample of 0 is no reading and only sets the mode; the temperature
 * is the mean of the run's last fifo samples. enabled is taken and not used.
 */
package com.torvolio.temp.algorithm.utils;

import com.torvolio.temp.algorithm.bean.TempImg;
import com.torvolio.temp.algorithm.bean.TempResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlgorithmHelper {
    private static final int HISTORY_WINDOW = 4;
    private static final Map<Integer, List<Float>> runs = new HashMap<>();

    public static TempImg getTempOld(float[] samples, TempImg last) {
        if (samples.length == 0) {
            return last;
        }
        int window = Math.min(HISTORY_WINDOW, samples.length);
        float sum = 0;
        for (int i = samples.length - window; i < samples.length; i++) {
            sum += samples[i];
        }
        return new TempImg(sum / window, samples.length - 1);
    }

    public static synchronized TempResult getTemp(float sample, int key, int mode, int enabled, int fifo) {
        if (mode != 1) {
            runs.remove(key);
        }
        if (mode == 2 || sample == 0) {
            return null;
        }
        List<Float> run = runs.computeIfAbsent(key, k -> new ArrayList<>());
        run.add(sample);
        int window = Math.min(Math.max(fifo, 1), run.size());
        float sum = 0;
        for (int i = run.size() - window; i < run.size(); i++) {
            sum += run.get(i);
        }
        return new TempResult(sum / window, run.size() - 1, window);
    }
}
