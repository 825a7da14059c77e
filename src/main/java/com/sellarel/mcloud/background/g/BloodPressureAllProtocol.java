package com.sellarel.mcloud.background.g;

import com.sellarel.mcloud.background.abHelper.Command2;
import com.sellarel.mcloud.background.abHelper.DataPacket;

/**
 * The communicator forwards each call here unchanged; convertCommand's result serves as the
 * response timeout.
 */
public class BloodPressureAllProtocol {

    public byte[] encodeRequest(Command2 command) {
        return null;
    }

    public DataPacket[] decodeResponse(int arg1, byte[] arg2) {
        return null;
    }

    public int convertCommand(int originalCommand) {
        return 0;
    }

    public boolean verifyPair(int request, int response) {
        return false;
    }
}
