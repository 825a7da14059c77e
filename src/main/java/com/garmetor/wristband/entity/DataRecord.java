/*
 * Mutable holder for one series read in a sync. The average, highest and lowest values are set by
 * the caller rather than computed from the samples, so nothing here keeps them in step with the
 * list.
 */
package com.garmetor.wristband.entity;

import java.util.List;

/** A series of values read in a sync, with its lowest, highest and average value, made at the given time. */
public class DataRecord {
    private long time;
    private int averageValue;
    private int maxValue;
    private int minValue;
    /**
     * Kept as the reference passed to the setter; null until setSampleRecords is called.
     */
    private List<SampleRecord> sampleRecords;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getAverageValue() {
        return averageValue;
    }

    public void setAverageValue(int averageValue) {
        this.averageValue = averageValue;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public int getMinValue() {
        return minValue;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    public List<SampleRecord> getSampleRecords() {
        return sampleRecords;
    }

    public void setSampleRecords(List<SampleRecord> sampleRecords) {
        this.sampleRecords = sampleRecords;
    }
}
