/*
 * Wraps the Android BluetoothDevice from one scan result, so listeners receive the band as found.
 */
package ble.sdk.core.impl.scan;

import android.bluetooth.BluetoothDevice;

/**
 * A band found by a scan.
 */
public class BleDevice {
    private final BluetoothDevice device;

    public BleDevice(BluetoothDevice device) {
        this.device = device;
    }

    public BluetoothDevice getDevice() {
        return device;
    }
}
