package com.sellarel.mcloud.background.scale;

import com.sellarel.mcloud.background.abHelper.Command;
import com.sellarel.mcloud.background.abHelper.DataPacket;

/**
 * Helper used by ElectronicScaleDevice to encode commands and parse responses.
 */
public class ScaleDelegate {

    /**
     * @param sequence the relay sequence number
     */
    public int readStatus(int sequence) {
        // Echoes the argument; ElectronicScaleDevice uses this value as its response timeout.
        return sequence;
    }

    /**
     * @param command  the command identifier
     * @param sequence the relay sequence number
     */
    public boolean applyConfig(int command, int sequence) {
        // Reports success whatever the arguments are.
        return true;
    }

    /**
     * Encode a command for sending via BLE.
     *
     * @return the encoded BLE command bytes
     */
    public byte[] sendCommand(Command command) {
        return null;
    }

    /**
     * Parse raw data received from the scale.
     *
     * @param type Device type identifier
     * @param data the received data
     * @return array of parsed packets
     */
    public DataPacket[] parseResponse(int type, byte[] data) {
        return null;
    }
}
