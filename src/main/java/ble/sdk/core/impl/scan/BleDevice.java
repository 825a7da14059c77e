package ble.sdk.core.impl.scan;

import android.bluetooth.BluetoothDevice;

/**
 * A band found by a scan.
 */
public class BleDevice {
    private final BluetoothDevice device;
    private final String name;
    private final int rssi;

    public BleDevice(BluetoothDevice device, String name, int rssi) {
        this.device = device;
        this.name = name;
        this.rssi = rssi;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return device.getAddress();
    }

    public int getRssi() {
        return rssi;
    }
}
