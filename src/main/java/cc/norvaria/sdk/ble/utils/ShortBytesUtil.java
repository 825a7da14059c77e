package cc.norvaria.sdk.ble.utils;

/**
 * A short as its two bytes, low first: 0x1234 gives {0x34, 0x12}.
 */
public class ShortBytesUtil {

    public static byte[] toBytes(short value) {
        return new byte[]{(byte) value, (byte) (value >> 8)};
    }
}
