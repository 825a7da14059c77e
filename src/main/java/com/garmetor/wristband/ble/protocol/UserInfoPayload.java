package com.garmetor.wristband.ble.protocol;

/** The user's profile for the band: 1 for male else 0, age in years, height in cm, weight in kg, a byte each. */
class UserInfoPayload {
    private final byte[] bytes;

    UserInfoPayload(boolean male, int age, int height, int weight) {
        bytes = new byte[]{(byte) (male ? 1 : 0), (byte) age, (byte) height, (byte) weight};
    }

    byte[] toBytes() {
        return bytes;
    }
}
