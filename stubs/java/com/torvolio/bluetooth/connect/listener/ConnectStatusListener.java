/*
 * Part of the small replacement for the BLE client library (see BluetoothClient): follows one device's link.
 */
package com.torvolio.bluetooth.connect.listener;

public abstract class ConnectStatusListener {
    /** status BluetoothClient.STATUS_CONNECTED (0x10) or STATUS_DISCONNECTED (0x20). */
    public abstract void onConnectStatusChanged(String mac, int status);
}
