/*
 * Holds a five-byte time window whose start and end are big-endian minutes of the day in bytes 1–2
 * and 3–4; byte 0 is left untouched. ConfigBase sizes the buffer and, for a wrong-length input,
 * fills the full day, 0 to 1439. The constructor then writes back a range whose start never
 * exceeds its end.
 */
package com.garmetor.wristband.config;

import androidx.annotation.Nullable;

public class AllDayTimeWindowConfig extends ConfigBase {

    public AllDayTimeWindowConfig(byte[] data) {
        super(data);
        normalizeRange();
    }

    private void normalizeRange() {
        int start = getStartMinute();
        int end = getEndMinute();


        if (start < 0 || start > 1439) {
            start = 0;
        }

        if (end < 0 || end > 1439) {
            end = 24 * 60 - 1;
        }

        // If the start is after the end, the start is pulled back to it, so 600 to 300 becomes 300
        // to 300.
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
    int getLength() {
        return 5;
    }

    public void setStartMinute(int value) {
        data[1] = (byte) ((value >> 8) & 0xFF);
        data[2] = (byte) (value & 0xFF);
    }

    public int getEndMinute() {
        int minute = (data[3] & 0xFF) << 8 | (data[4] & 0xFF);
        // Anything outside 0 to 1439 reads as 1439, so stored bytes 0xFF 0xFF give 65535 and yield
        // 1439.
        return minute >= 0 && minute <= 24 * 60 - 1 ? minute : 24 * 60 - 1;
    }

    public int getStartMinute() {
        int minute = (data[1] & 0xFF) << 8 | (data[2] & 0xFF);
        return minute >= 0 && minute <= 24 * 60 - 1 ? minute : 0;
    }
}
