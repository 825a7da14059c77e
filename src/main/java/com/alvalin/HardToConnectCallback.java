/*
 * Handles a device that reports it is hard to connect. It cancels the manager's connection first,
 * then calls onHardToConnect on each ConnectionListener, so listeners run after the cancel has
 * been applied.
 */
package com.alvalin;

import com.alvalin.blecore.gatt.GattDevice;

class HardToConnectCallback implements GattDevice.GattDeviceListener {
    final SmartBleManager queue;

    HardToConnectCallback(SmartBleManager queue) {
        this.queue = queue;
    }

    @Override
    public void onHardToConnect() {
        queue.cancelConnection();
        for (com.alvalin.ble.callback.Listener l : queue.listeners) {
            if (l instanceof com.alvalin.ble.callback.ConnectionListener) {
                ((com.alvalin.ble.callback.ConnectionListener) l).onHardToConnect();
            }
        }
    }
}
