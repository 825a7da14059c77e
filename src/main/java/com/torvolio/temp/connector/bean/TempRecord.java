package com.torvolio.temp.connector.bean;

/**
 * One temperature of the patch, °C, stamped when the phone got it; offset is the seconds by which the first
 * record read after a reconnect lies after the disconnect.
 */
public class TempRecord {
    private final float temperature;
    private final long timestamp;
    private int offset;

    public TempRecord(float temperature, long timestamp) {
        this.temperature = temperature;
        this.timestamp = timestamp;
    }

    public float getTemperature() {
        return temperature;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }
}
