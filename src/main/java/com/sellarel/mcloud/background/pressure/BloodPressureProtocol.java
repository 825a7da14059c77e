package com.sellarel.mcloud.background.pressure;

import com.sellarel.mcloud.background.abHelper.Command2;
import com.sellarel.mcloud.background.abHelper.DataPacket;

/**
 * Does not extend DeviceProtocol. It declares the same four methods, and each one throws a
 * NullPointerException as written.
 */
public class BloodPressureProtocol {

    public int readLength(int stage) {
        throw null;
    }

    public boolean checkRange(int stage, int length) {
        throw null;
    }

    public byte[] decodeFrame(Command2 cmd) {
        throw null;
    }

    public DataPacket[] parseResults(int stage, byte[] bytes) {
        throw null;
    }
}
