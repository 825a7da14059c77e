package com.pelrerex.sdk.manager.protocol;

import java.nio.ByteBuffer;

/**
 * One message between the phone and a device: a header (its type, and the transaction id that pairs a reply
 * with its request) and a body (the command and what it carries). Each device's packet class gives the bytes.
 */
public abstract class Packet {
    public Header header;
    public Body body;

    /**
     * The packet as it is written to the device.
     */
    public abstract byte[] toBytes();

    public static class Header {
        private static byte lastTransactionId;
        public byte type;
        public byte transactionId;

        public static synchronized byte nextTransactionId() {
            return ++lastTransactionId;
        }
    }

    public static class Body {
        public byte cmd;
        public Content content;

        public Body(byte cmd, Content content) {
            this.cmd = cmd;
            this.content = content;
        }
    }

    /**
     * What a command carries: a request writes itself, a reply reads itself.
     */
    public static class Content {
        public void write(ByteBuffer out) {
        }

        public void read(ByteBuffer in) {
        }
    }
}
