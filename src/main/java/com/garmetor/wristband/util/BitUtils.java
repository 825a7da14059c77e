/*
 * Sets or clears mask bits: setBits(5, 2) gives 7, and clearBits(7, 2) gives 5.
 */
package com.garmetor.wristband.util;

public final class BitUtils {

    private BitUtils() {
    }

    public static int setBits(int value, int mask) {
        return value | mask;
    }

    public static int clearBits(int value, int mask) {
        return value & ~mask;
    }
}
