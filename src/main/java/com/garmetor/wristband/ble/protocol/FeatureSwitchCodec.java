package com.garmetor.wristband.ble.protocol;

/**
 * The real-time measuring of the band's five types (A to E: 0 to 4; 4 streams the ECG as raw data). Its switch
 * (command 5, key 6) is the type, then 0 to start and 1 to stop: the band's switches are inverted, as that of key
 * 32 is. A value (command 5, key 21) is five unsigned bytes, the type first.
 */
public final class FeatureSwitchCodec {

    private FeatureSwitchCodec() {
    }

    public static byte[] featureA(boolean stop) {
        return new byte[]{0, (byte) (stop ? 1 : 0)};
    }

    public static byte[] featureB(boolean stop) {
        return new byte[]{1, (byte) (stop ? 1 : 0)};
    }

    public static byte[] featureC(boolean stop) {
        return new byte[]{2, (byte) (stop ? 1 : 0)};
    }

    public static byte[] featureD(boolean stop) {
        return new byte[]{3, (byte) (stop ? 1 : 0)};
    }

    public static byte[] featureE(boolean stop) {
        return new byte[]{4, (byte) (stop ? 1 : 0)};
    }

    /** Null when shorter than five bytes. */
    public static int[] parseMeasurement(byte[] value) {
        if (value == null || value.length < 5) {
            return null;
        }
        int[] values = new int[5];
        for (int i = 0; i < 5; i++) {
            values[i] = value[i] & 0xFF;
        }
        return values;
    }
}
