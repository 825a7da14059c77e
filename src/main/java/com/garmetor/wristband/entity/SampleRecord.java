package com.garmetor.wristband.entity;

/** One value of a DataRecord, at its time in milliseconds. */
public class SampleRecord {
    private long time;
    private int value;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
