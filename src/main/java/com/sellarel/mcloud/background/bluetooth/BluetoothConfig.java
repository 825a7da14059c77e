package com.sellarel.mcloud.background.bluetooth;

/**
 * How the classic Bluetooth connector opens its links: which RFCOMM socket it tries (the secure service-record
 * socket when no flag is set), whether it bonds first, how long it waits before connecting, and what it does
 * with the adapter after a failure.
 */
public class BluetoothConfig {
    public static boolean secureSocket;
    public static boolean useReflectionSocket;
    public static boolean useInsecureReflectionSocket;

    public static boolean isBondRequired() {
        return true;
    }

    public static long getConnectWait() {
        return 1000;
    }

    /** No one listens to the connector's settings here. */
    public static void setListener(Object newListener) {
    }

    /** Bluetooth activity now; the settings here do not depend on it. */
    public static void touch() {
    }

    public static boolean shouldResetAdapter() {
        return false;
    }

    public static boolean requiresUserEnable() {
        return false;
    }
}
