/*
 * Holds a nine-byte heart-rate monitor setting. Byte 0 is the on flag, bytes 1–2 an interval, 3–4
 * a start minute and 5–6 an end minute, all big-endian; bytes 7–8 are untouched. The getters swap
 * out-of-range values for defaults. The constructor writes each getter's result back, so after
 * construction the bytes hold what the getters report.
 */
package com.garmetor.wristband.config;

import androidx.annotation.Nullable;

public class HeartRateMonitorConfig extends ConfigBase {

    public HeartRateMonitorConfig(byte[] data) {
        super(data);
        normalizeFields();
    }

    private void normalizeFields() {
        setInterval(getInterval());
        setStartMinute(getStartMinute());
        setEndMinute(getEndMinute());
    }

    public void setEndMinute(int value) {
        data[5] = (byte) ((value >> 8) & 0xFF);
        data[6] = (byte) (value & 0xFF);
    }

    public void setEnabled(boolean enabled) {
        data[0] = (byte) (enabled ? 1 : 0);
    }

    @Override
    protected void initDefaults(@Nullable byte[] data) {
        if (data != null && data.length >= 1) {
            // A wrong-length input keeps only its on flag, and only when its first byte is exactly
            // 1.
            setEnabled(data[0] == 1);
        }
        setInterval(30);
        setStartMinute(480);
        setEndMinute(1260);
    }

    @Override
    int getLength() {
        return 9;
    }

    public void setInterval(int value) {
        data[1] = (byte) ((value >> 8) & 0xFF);
        data[2] = (byte) (value & 0xFF);
    }

    public int getEndMinute() {
        int minute = (data[5] & 0xFF) << 8 | (data[6] & 0xFF);
        // The end is accepted only from 720 to 1439 and the start only from 240 to 720, so after
        // normalizing the start can never lie after the end.
        return minute >= 12 * 60 && minute <= 1439 ? minute : 1260;
    }

    public void setStartMinute(int value) {
        data[3] = (byte) ((value >> 8) & 0xFF);
        data[4] = (byte) (value & 0xFF);
    }

    public int getInterval() {
        int interval = (data[1] & 0xFF) << 8 | (data[2] & 0xFF);
        if (interval >= 30 && interval <= 180) {
            // rounded down to a multiple of 30
            return interval / 30 * 30;
        }
        return 30;
    }

    public int getStartMinute() {
        int minute = (data[3] & 0xFF) << 8 | (data[4] & 0xFF);
        return minute >= 4 * 60 && minute <= 12 * 60 ? minute : 480;

    }
}
