/*
 * Part of the small replacement for the BLE client library (see BluetoothClient): hears that a search heard a device.
 */
package com.torvolio.bluetooth.receiver.listener;

public abstract class DeviceFoundListener {
    protected abstract void onDeviceFound(String address, int rssi);
}
