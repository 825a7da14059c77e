package com.sellarel.mcloud.background.bluetooth;

/**
 * Timing of the Bluetooth links.
 */
public class BluetoothTimeouts {
    /** What a link may take beyond its own connect timeout, in ms, before the worker gives it up. */
    public static long getConnectDelay() {
        return BluetoothConfig.getConnectWait();
    }
}
