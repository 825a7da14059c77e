package com.garmetor.wristband.entity;

/**
 * One record read in a sync: its time in seconds since 1970, its kind, and one or two values.
 */
public class SyncDataRecord {
    private int timeStamp;
    private int dataType;
    private int firstValue;
    private int secondValue;

    public int getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(int timeStamp) {
        this.timeStamp = timeStamp;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public int getFirstValue() {
        return firstValue;
    }

    public void setFirstValue(int firstValue) {
        this.firstValue = firstValue;
    }

    public int getSecondValue() {
        return secondValue;
    }

    public void setSecondValue(int secondValue) {
        this.secondValue = secondValue;
    }
}
