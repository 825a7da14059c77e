package com.sellarel.mcloud.background.basetemp;

import com.sellarel.mcloud.background.abHelper.Command2;
import com.sellarel.mcloud.background.abHelper.DataPacket;

/**
 * 基础体温仪抽象协议类
 */
public class BaseTemperatureProtocol {

    /**
     * Each method returns a fixed value: null frame, timeout 0, always valid, no packets.
     */
    public byte[] encodeFrame(Command2 c) {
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
