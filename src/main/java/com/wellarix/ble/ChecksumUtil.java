package com.wellarix.ble;

/**
 * The check byte that ends every frame of the patch: the sum of the bytes from index from up to, not including,
 * index to, modulo 256.
 */
public class ChecksumUtil {

    public static byte checksum(byte[] data, int from, int to) {
        int sum = 0;
        for (int i = from; i < to; i++) {
            sum += data[i];
        }
        return (byte) sum;
    }
}
