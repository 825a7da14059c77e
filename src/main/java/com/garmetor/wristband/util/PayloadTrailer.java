package com.garmetor.wristband.util;

/** The three bytes that end a 32-byte user payload: the version of its layout, 1.0.0. */
public final class PayloadTrailer {

    private PayloadTrailer() {
    }

    public static byte first() {
        return 1;
    }

    public static byte second() {
        return 0;
    }

    public static byte third() {
        return 0;
    }
}
