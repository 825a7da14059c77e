/*
 * Holds a five-byte work-hours window with big-endian start and end minutes in bytes 1–2 and 3–4,
 * defaulting to 480 to 1260, that is 08:00 to 21:00. Out-of-range reads fall back to those
 * defaults. The constructor then writes back the window, lowering the start to the end when the
 * start lies later.
 */
package com.garmetor.wristband.config;

import androidx.annotation.Nullable;

public class WorkTimeWindowConfig extends ConfigBase {

    public WorkTimeWindowConfig(byte[] data) {
        super(data);
        normalizeRange();
    }

    private void normalizeRange() {
        int start = getStartMinute();
        int end = getEndMinute();


        if (start < 0 || start > 1439) {
            start = 8 * 60;
        }

        if (end < 0 || end > 1439) {
            end = 21 * 60;
        }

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
        setStartMinute(8 * 60);
        setEndMinute(21 * 60);
    }

    @Override
    int getLength() {
        return 5;
    }

    public void setStartMinute(int value) {
        data[1] = (byte) ((value >> 8) & 0xFF);
        data[2] = (byte) (value & 0xFF);
    }

    public int getEndMinute() {
        int minute = (data[3] & 0xFF) << 8 | (data[4] & 0xFF);
        // A stored 2000 reads as 1260, so a start of 1300 with an end of 2000 becomes 1260 to
        // 1260.
        return minute >= 0 && minute <= 24 * 60 - 1 ? minute : 21 * 60;
    }

    public int getStartMinute() {
        int minute = (data[1] & 0xFF) << 8 | (data[2] & 0xFF);
        return minute >= 0 && minute <= 24 * 60 - 1 ? minute : 8 * 60;
    }
}
