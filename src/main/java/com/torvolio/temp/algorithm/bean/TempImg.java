package com.torvolio.temp.algorithm.bean;

/**
 * A temperature that the algorithm computed from the history of samples, and the index of the last sample.
 */
public class TempImg {
    private float temperature;
    private int index;

    public TempImg() {
    }

    public TempImg(float temperature, int index) {
        this.temperature = temperature;
        this.index = index;
    }

    public float getTemperature() {
        return temperature;
    }

    public int getIndex() {
        return index;
    }
}
