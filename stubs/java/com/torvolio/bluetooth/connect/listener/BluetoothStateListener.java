/*
 * Part of the small replacement for the BLE client library (see BluetoothClient): follows the phone's
 * Bluetooth being switched on and off.
 */
package com.torvolio.bluetooth.connect.listener;

public abstract class BluetoothStateListener {
    public abstract void onBluetoothStateChanged(boolean openOrClosed);
}
