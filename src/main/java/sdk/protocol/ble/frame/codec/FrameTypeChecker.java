package sdk.protocol.ble.frame.codec;

/**
 * The device's frames on its data and control characteristics: 0xC0, type, then by type. A length frame (type 1)
 * opens a transfer: the total length of the chunks that follow, 4 bytes little-endian. A command frame (type 2)
 * carries a head, a status and 15 bytes of features; an error frame is type 0x0E. The last byte is the checksum.
 */
public class FrameTypeChecker {
    private static final byte FRAME = (byte) 0xC0;

    public static boolean isFrameHeader(byte[] data) {
        return data.length >= 4 && data[0] == FRAME;
    }

    public static boolean isLengthFrame(byte[] data) {
        return isFrameHeader(data) && data[1] == 1 && data.length >= 7;
    }

    /** A frame that starts a transfer: a length frame. */
    public static boolean isStartFrame(byte[] data) {
        return isLengthFrame(data);
    }

    public static boolean isCommandFrame(byte[] data) {
        return isFrameHeader(data) && data[1] == 2 && data.length >= 20;
    }

    public static boolean isErrorFrame(byte[] data) {
        return isFrameHeader(data) && data[1] == 0x0E;
    }
}
