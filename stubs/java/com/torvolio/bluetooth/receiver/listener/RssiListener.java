/*
 * Part of the small replacement for the BLE client library (see BluetoothClient): hears that a device's signal strength was read.
 */
package com.torvolio.bluetooth.receiver.listener;

public abstract class RssiListener {
    protected abstract void onRssi(int value, int address);
}
