package com.sellarel.mcloud.background.basetemp;

import com.sellarel.mcloud.background.abHelper.Command;
import com.sellarel.mcloud.background.abHelper.DataPacket;
import com.sellarel.mcloud.background.codec.FrameCodec;

/**
 * 基础体温仪抽象协议类
 */
public class BaseTemperatureProtocol {

    private final FrameCodec codec = new FrameCodec();

    public byte[] encodeFrame(Command c) {
        return codec.encode(c);
    }

    /**
     * A measurement (command 2) is answered within half a minute; other commands at once.
     */
    public int readValue(int i) {
        return i == 2 ? 30000 : 3000;
    }

    /** A reply answers the command that its channel names. */
    public boolean writeValue(int i, int value) {
        return i == value;
    }

    public DataPacket[] parseMessages(int id,byte[] value) {
        return codec.decode(value);
    }

}
