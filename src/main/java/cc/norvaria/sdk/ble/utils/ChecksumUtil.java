package cc.norvaria.sdk.ble.utils;

/**
 * The last byte of every packet and frame is the sum of the bytes before it, modulo 256.
 */
public class ChecksumUtil {

    /** The checksum of all bytes but the last. */
    public static byte checksum(byte[] packet) {
        int sum = 0;
        for (int i = 0; i < packet.length - 1; i++) {
            sum += packet[i];
        }
        return (byte) sum;
    }

    public static boolean verify(byte[] packet) {
        return packet != null && packet.length > 1 && checksum(packet) == packet[packet.length - 1];
    }
}
