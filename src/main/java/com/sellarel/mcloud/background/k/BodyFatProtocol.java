package com.sellarel.mcloud.background.k;

import com.sellarel.mcloud.background.abHelper.Command;
import com.sellarel.mcloud.background.abHelper.DataPacket;
import com.sellarel.mcloud.background.codec.FrameCodec;

/**
 * The communicator forwards each call here unchanged; convertCommand's result serves as the
 * response timeout.
 */
public class BodyFatProtocol
{
    private final FrameCodec codec = new FrameCodec();

    public byte[] encodeRequest(Command command)
    {
        return codec.encode(command);
    }

    public DataPacket[] decodeResponse(int arg1, byte[] arg2)
    {
        return codec.decode(arg2);
    }

    /**
     * The scale answers within the timeout of the communication settings (seconds).
     */
    public int convertCommand(int originalCommand)
    {
        return CommunicationSettings.getInstance().getTimeout() * 1000;
    }

    /** A reply answers the command that its channel names. */
    public boolean verifyPair(int request, int response)
    {
        return request == response;
    }
}
