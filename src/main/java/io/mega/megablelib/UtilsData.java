package io.mega.megablelib;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

/**
 * Byte helpers of the commands and the big-data transfer.
 */
class UtilsData {

    /**
     * The user id as the 12 bytes of the bind command: its first 12 UTF-8 bytes, zero-padded.
     */
    static byte[] userIdToBytes(String userid) {
        return Arrays.copyOf(userid.getBytes(StandardCharsets.UTF_8), 12);
    }

    /**
     * Big-endian; e.g. 0x01020304 gives 01 02 03 04.
     */
    static byte[] intToByte4(int value) {
        return new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }

    /**
     * The sub-packages joined in the order of their sn, or null when there are none.
     */
    static byte[] concat(Map<Integer, byte[]> subPackages) {
        if (subPackages == null || subPackages.isEmpty()) {
            return null;
        }
        byte[] joined = new byte[0];
        for (byte[] part : new TreeMap<>(subPackages).values()) {
            joined = concat(joined, part);
        }
        return joined;
    }

    static byte[] concat(byte[] first, byte[] second) {
        byte[] joined = Arrays.copyOf(first, first.length + second.length);
        System.arraycopy(second, 0, joined, first.length, second.length);
        return joined;
    }

    static byte[] subBytes(byte[] src, int begin, int count) {
        return Arrays.copyOfRange(src, begin, begin + count);
    }
}
