/*
 * Part of the small replacement for the BLE client library (see BluetoothClient): hears that a device's bond state changed.
 */
package com.torvolio.bluetooth.receiver.listener;

public abstract class BondStateListener {
    protected abstract void onBondStateChanged(String address, int bondState);
}
