package cc.norvaria.sdk.ble.utils;

import java.util.Arrays;

/**
 * The device's answers to the phone's packets, on the response characteristic: to a write (0xA0) it answers
 * 0xA1, head (2 bytes, big-endian), 1, status (0 success), checksum; to a read (0xB0) 0xB1, head, length, payload,
 * checksum.
 */
public class PacketMatcher {

    public static boolean isWriteResponse(byte[] data) {
        return data.length >= 6 && data[0] == (byte) 0xA1;
    }

    public static boolean isReadResponse(byte[] data) {
        return data.length >= 5 && data[0] == (byte) 0xB1;
    }

    /** Whether the answer is to the packet of this head. */
    public static boolean matches(byte[] data, short head) {
        return data.length > 2 && (short) ((data[1] & 0xFF) << 8 | data[2] & 0xFF) == head;
    }

    /** Whether a write answer's status is 0. */
    public static boolean isSuccess(byte[] data) {
        return data[4] == 0;
    }

    /** The data of the status request (head 4): one byte, 0. */
    public static byte[] getInitData() {
        return new byte[]{0};
    }

    /** The serial number as the data of its packet (head 48): its first 10 bytes. */
    public static byte[] encodeSerialNumber(byte[] serialNumber) {
        return Arrays.copyOf(serialNumber, 10);
    }
}
