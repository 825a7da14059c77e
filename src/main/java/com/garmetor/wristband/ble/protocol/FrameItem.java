package com.garmetor.wristband.ble.protocol;

/** An item of a frame: a key byte, a length byte and that many value bytes. */
public class FrameItem {
    private final byte key;
    private final byte[] value;

    FrameItem(byte key, byte[] value) {
        this.key = key;
        this.value = value;
    }

    /** A null value is sent as an empty one. */
    public static byte[] encode(byte key, byte[] value) {
        int length = value == null ? 0 : value.length;
        byte[] item = new byte[length + 2];
        item[0] = key;
        item[1] = (byte) length;
        if (length > 0) {
            System.arraycopy(value, 0, item, 2, length);
        }
        return item;
    }

    public byte getKey() {
        return key;
    }

    public byte[] getValue() {
        return value;
    }
}
