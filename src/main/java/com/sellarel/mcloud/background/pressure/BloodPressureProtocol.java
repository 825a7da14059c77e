package com.sellarel.mcloud.background.pressure;

import com.sellarel.mcloud.background.abHelper.Command;
import com.sellarel.mcloud.background.abHelper.DataPacket;
import com.sellarel.mcloud.background.g.BloodPressureAllProtocol;

/**
 * Does not extend DeviceProtocol. The meter over classic Bluetooth speaks the frames of the BLE meters: each
 * method is BloodPressureAllProtocol's under another name.
 */
public class BloodPressureProtocol {

    private final BloodPressureAllProtocol frames = new BloodPressureAllProtocol();

    public int readLength(int stage) {
        return frames.convertCommand(stage);
    }

    public boolean checkRange(int stage, int length) {
        return frames.verifyPair(stage, length);
    }

    public byte[] decodeFrame(Command cmd) {
        return frames.encodeRequest(cmd);
    }

    public DataPacket[] parseResults(int stage, byte[] bytes) {
        return frames.decodeResponse(stage, bytes);
    }
}
