/*
 * Every method returns a fixed value whatever its arguments: null from both encoding and decoding,
 * 0 as the timeout and false from pairing.
 */
package com.sellarel.mcloud.background.h;

import com.sellarel.mcloud.background.abHelper.Command;
import com.sellarel.mcloud.background.abHelper.DataPacket;

public class BloodPressureArmProtocol {

    public byte[] encodeRequest(Command command) {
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
