package com.garmetor.wristband.util;

public final class ByteUtils {

    private ByteUtils() {
    }

    /** The unsigned number in {@code length} bytes of {@code bytes} from {@code offset}, in the order given. */
    public static int bytesToInt(byte[] bytes, int offset, int length, boolean bigEndian) {
        int value = 0;
        for (int i = 0; i < length; i++) {
            int b = bytes[offset + (bigEndian ? i : length - 1 - i)] & 0xFF;
            value = (value << 8) | b;
        }
        return value;
    }
}
