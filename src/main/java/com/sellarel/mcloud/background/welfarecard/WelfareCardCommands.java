/*
 * Holds the reader's fixed command frames as byte constants and the codec methods
 * WelfareCardDevice forwards to. Every method returns a fixed value whatever its input: timeout 0,
 * validity false, no encoded frame and no decoded packets.
 */
package com.sellarel.mcloud.background.welfarecard;

import com.sellarel.mcloud.background.abHelper.Command;
import com.sellarel.mcloud.background.abHelper.DataPacket;

/**
 * 福利卡阅读器协议的命令帧与编解码。
 */
public class WelfareCardCommands {


    /**
     * Only the array references are final; any code holding one of these arrays can change its
     * bytes, and every later user sees the change.
     */
    public final static byte[] PING_COMMAND = new byte[]{
            (byte) 0xAA, 0x20, 0x00, 0x05, 0x20, 0x00, 0x00, 0x00, 0x00, (byte) 0xAF};
    public final static byte[] GET_VERSION_COMMAND = new byte[]{
            (byte) 0xAA, (byte) 0xB4, 0x00, 0x07, (byte) 0x80, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x1E, (byte) 0x87};
    public final static byte[] WRITE_DATA_COMMAND = new byte[]{
            (byte) 0xAA, 0x21, 0x00, 0x1D, 0x20, 0x00, 0x00, 0x00, 0x00, 0x00, 0x40,
            0x14, 0x00, (byte) 0xA4, 0x04, 0x00, 0x0F, 0x73, 0x78, 0x31, 0x2e, 0x73, 0x68, 0x2E,
            (byte) 0xC9, (byte) 0xE7, (byte) 0xBB, (byte) 0xE1, (byte) 0xB1, (byte) 0xA3, (byte) 0xD5, (byte) 0xCF,
            (byte) 0xA6, (byte) 0xB6};
    public final static byte[] SELECT_CARD_COMMAND = new byte[]{
            (byte) 0xAA, 0x21, 0x00, 0x10, 0x20, 0x00, 0x00, 0x00, 0x00, 0x00, 0x40,
            0x07, 0x00, (byte) 0xA4, 0x00, 0x00, 0x02, (byte) 0xEF, 0x06, 0x08, (byte) 0xBB};
    public final static byte[] AUTH_COMMAND = new byte[]{(byte) 0xAA, 0x21, 0x00,
            0x0E, 0x20, 0x00, 0x00, 0x00, 0x00, 0x00, 0x40, 0x05, 0x00, (byte) 0xB2,
            0x08, 0x00, 0x18, (byte) 0xE7, (byte) 0xA5};
    public final static byte[] AUTH_ALT_COMMAND = new byte[]{(byte) 0xAA, 0x21,
            0x00, 0x0E, 0x20, 0x00, 0x00, 0x00, 0x00, 0x00, 0x40, 0x05, 0x00, (byte) 0xB2,
            0x09, 0x30, 0x20, (byte) 0xEE, (byte) 0xA5};
    public final static byte[] READ_BLOCK_COMMAND = new byte[]{(byte) 0xAA, 0x21,
            0x00, 0x10, 0x20, 0x00, 0x00, 0x00, 0x00, 0x00, 0x40, 0x07, 0x00, (byte) 0xA4,
            0x00, 0x00, 0x02, (byte) 0xEF, 0x05, 0x07, (byte) 0xB7};
    public final static byte[] READ_ID_COMMAND = new byte[]{(byte) 0xAA, 0x21,
            0x00, 0x0E, 0x20, 0x00, 0x00, 0x00, 0x00, 0x00, 0x40, 0x05, 0x00, (byte) 0xB2,
            0x07, 0x28, 0x0B, (byte) 0xD3, (byte) 0xA5};

    /**
     * Used by WelfareCardDevice as the response timeout for every operation; always 0.
     */
    public int selectCommand(int operation) {
        return 0;
    }

    /**
     * Backs isResponseValid, so every response check reports false.
     */
    public boolean setCommandState(int clientWorker, int operation) {
        return false;
    }

    /**
     * Turns a queued Command into the bytes written to the reader.
     */
    public byte[] encodeFrame(Command command) {
        // Returns null for every command, so WelfareCardDevice.encodeCommand also yields null.
        return null;
    }

    /**
     * Returns null whatever the input, so decodePackets yields null for any bytes.
     */
    public DataPacket[] decodeFrames(int clientWorker, byte[] input) {
        return null;
    }
}
