package com.garmetor.wristband.ble.protocol;

/** The band's clock setting: year - 2000, month (1 to 12), day, hour, minute, second, a byte each. */
class DateTimePayload {
    private final byte[] bytes;

    DateTimePayload(int year, int month, int day, int hour, int minute, int second) {
        bytes = new byte[]{(byte) (year - 2000), (byte) month, (byte) day, (byte) hour, (byte) minute, (byte) second};
    }

    byte[] toBytes() {
        return bytes;
    }
}
