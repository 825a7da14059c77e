/*
 * Replacement for the LeYu thermometer parser (com.cem.leyulib), which no registry serves: the
 * members this project calls. The thermometer sends 5-byte frames: A5, the kind (01 a live reading,
 * 02 a reading from its memory), the temperature in 0.01 °C (two bytes, high first) and a checksum
 * (the low byte of the sum of the four bytes before it).
 */
package com.cem.leyulib;

import java.io.ByteArrayOutputStream;

/**
 * Collects the thermometer's bytes as they arrive (a frame may come in pieces) and reports each whole
 * frame with a right checksum; bytes before a frame's start, and frames with a wrong checksum, are dropped.
 */
public class LeYuClass {
    private static final int HEADER = 0xA5;
    private static final int FRAME_LENGTH = 5;

    private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    private LeYuDataCallback callback;

    public void setMultimeterDataCallback(LeYuDataCallback callback) {
        this.callback = callback;
    }

    public synchronized void AddMeterBuffer(byte[] data) {
        buffer.write(data, 0, data.length);
        byte[] bytes = buffer.toByteArray();
        int start = 0;
        while (bytes.length - start >= FRAME_LENGTH) {
            int sum = 0;
            for (int i = start; i < start + FRAME_LENGTH - 1; i++) {
                sum += bytes[i] & 0xFF;
            }
            if ((bytes[start] & 0xFF) != HEADER || (sum & 0xFF) != (bytes[start + FRAME_LENGTH - 1] & 0xFF)) {
                start++;
                continue;
            }
            double temp = (((bytes[start + 2] & 0xFF) << 8) | (bytes[start + 3] & 0xFF)) / 100.0;
            int kind = bytes[start + 1];
            start += FRAME_LENGTH;
            if (callback != null && (kind == 1 || kind == 2)) {
                callback.onData(kind == 1 ? new LeYuRealData(temp) : new LeYuDataLog(temp));
            }
        }
        buffer.reset();
        buffer.write(bytes, start, bytes.length - start);
    }
}
