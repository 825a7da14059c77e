package com.garmetor.wristband.entity;

/** A period of sleep read in a sync: its start and end as minutes of the day, and the band's sleep state. */
public class DataBlock {
    private final int startMinute;
    private final int endMinute;
    private final int state;

    public DataBlock(int startMinute, int endMinute, int state) {
        this.startMinute = startMinute;
        this.endMinute = endMinute;
        this.state = state;
    }

    public int getStartMinute() {
        return startMinute;
    }

    public int getEndMinute() {
        return endMinute;
    }

    public int getState() {
        return state;
    }
}
