/*
 * Each codec method returns a fixed value (0, false or null) whatever its input;
 * UrineAnalysisDevice forwards its timeout, validity, encoding and decoding calls here.
 */
package com.sellarel.mcloud.background.urineanalysis;

import com.sellarel.mcloud.background.abHelper.Command;
import com.sellarel.mcloud.background.abHelper.DataPacket;

/**
 * 尿液分析仪协议的编解码代理。
 */
public class ProxyDevice {


    public int selectCommand(int operation) {
        return 0;
    }

    public boolean setCommandState(int clientWorker, int operation) {
        return false;
    }

    public byte[] encodeFrame(Command command) {
        return null;
    }

    public DataPacket[] decodeFrames(int clientWorker, byte[] input) {
        return null;
    }


}
