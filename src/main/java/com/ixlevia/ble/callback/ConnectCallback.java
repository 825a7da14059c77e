/*
 * Receives connect outcomes; ConnectedDeviceListener calls both onConnectSuccess forms,
 * ConnectListener only the no-argument one.
 */
package com.ixlevia.ble.callback;

import com.ixlevia.ble.device.BleDevice;

public abstract class ConnectCallback {
    public abstract void onDisconnect();
    public abstract void onConnectFaild();
    public void onConnectSuccess() {

    }
    public void onConnectSuccess(BleDevice device) {}
}
