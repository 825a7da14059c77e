/*
 * Oxygen ring protocol whose methods return fixed values: a null frame, a timeout of 0, true for
 * any reply match, and an empty packet array.
 */
package com.sellarel.mcloud.background.oxygenring;

import com.sellarel.mcloud.background.abHelper.Command;
import com.sellarel.mcloud.background.abHelper.DataPacket;

/**
 * 血氧仪抽象协议类
 */
public class OxygenRingProtocol {

    public byte[] encodeFrame(Command c) {
        return null;
    }

    public int readValue(int i) {
        return 0;
    }

    public boolean writeValue(int i, int value) {
        return true;
    }

    public DataPacket[] parseMessages(int id,byte[] value) {
        return new DataPacket[0];
    }

}
