package com.torvolio.temp.algorithm.bean;

/**
 * A temperature that the algorithm computed from a run of samples: first is the index of the sample in the
 * run, second the number of samples that the temperature stands on.
 */
public class TempResult {
    private float temperature;
    private int first;
    private int second;

    public TempResult() {
    }

    public TempResult(float temperature, int first, int second) {
        this.temperature = temperature;
        this.first = first;
        this.second = second;
    }

    public float getTemperature() {
        return temperature;
    }

    public int getFirst() {
        return first;
    }

    public int getSecond() {
        return second;
    }
}
