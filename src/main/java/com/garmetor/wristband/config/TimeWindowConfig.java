/*
 * Holds a time window in a nine-byte payload: start and end minutes of the day, big-endian, in
 * bytes 1–2 and 3–4. A matching input keeps its other bytes. A wrong-length array becomes zeros
 * with the window 0 to 1439.
 */
package com.garmetor.wristband.config;

import androidx.annotation.Nullable;

public class TimeWindowConfig extends ConfigBase {

    public TimeWindowConfig(byte[] data) {
        super(data);
        normalizeRange();
    }

    /**
     * The getters already map out-of-range values to 0 and 1439, so only the order needs fixing;
     * 900 to 600 becomes 600 to 600.
     */
    private void normalizeRange() {
        int start = getStartMinute();
        int end = getEndMinute();


        if (start > end) {
            start = end;
        }

        setStartMinute(start);
        setEndMinute(end);
    }

    public void setEndMinute(int value) {
        data[3] = (byte) ((value >> 8) & 0xFF);
        data[4] = (byte) (value & 0xFF);
    }

    @Override
    protected void initDefaults(@Nullable byte[] data) {
        setStartMinute(0);
        setEndMinute(24 * 60 - 1);
    }

    @Override
    protected int getLength() {
        return 9;
    }

    public void setStartMinute(int value) {
        data[1] = (byte) ((value >> 8) & 0xFF);
        data[2] = (byte) (value & 0xFF);
    }

    public int getEndMinute() {
        int minute = (data[3] & 0xFF) << 8 | (data[4] & 0xFF);
        return minute >= 0 && minute <= 24 * 60 - 1 ? minute : 24 * 60 - 1;
    }

    public int getStartMinute() {
        int minute = (data[1] & 0xFF) << 8 | (data[2] & 0xFF);
        return minute >= 0 && minute <= 24 * 60 - 1 ? minute : 0;
    }
}
