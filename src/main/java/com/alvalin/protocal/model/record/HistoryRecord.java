package com.alvalin.protocal.model.record;

/**
 * A history read from the device: the time of its first sample (seconds, UTC), the seconds between samples,
 * and the samples.
 */
public class HistoryRecord {
    public long timestamp;
    public int interval;
    public int count;
    public int[] values;
}
