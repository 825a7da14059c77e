package com.sellarel.mcloud.background.g;

import com.sellarel.mcloud.background.abHelper.Command;
import com.sellarel.mcloud.background.abHelper.DataPacket;
import com.sellarel.mcloud.background.codec.FrameCodec;

/**
 * The communicator forwards each call here unchanged; convertCommand's result serves as the
 * response timeout.
 */
public class BloodPressureAllProtocol {

    private final FrameCodec codec = new FrameCodec();

    public byte[] encodeRequest(Command command) {
        return codec.encode(command);
    }

    public DataPacket[] decodeResponse(int arg1, byte[] arg2) {
        return codec.decode(arg2);
    }

    /**
     * A measurement (command 2) is answered when the cuff has done, within a minute; other commands at once.
     */
    public int convertCommand(int originalCommand) {
        return originalCommand == 2 ? 60000 : 3000;
    }

    /** A reply answers the command that its channel names. */
    public boolean verifyPair(int request, int response) {
        return request == response;
    }
}
