/*
 * One listener per client for connection status changes; it forwards only the disconnect status to
 * connectCallback.onDisconnect and ignores every other status, and any status while no callback is
 * set.
 */
package com.ixlevia.ble.client;

import com.torvolio.bluetooth.connect.listener.ConnectStatusListener;

final class ConnectionStateListener extends ConnectStatusListener {
    final BleClientImpl client;

    @Override
    public final void onConnectStatusChanged(String address, int status) {
        // status 32 signals a disconnect
        if (status == 32 && client.connectCallback != null) {
            client.connectCallback.onDisconnect();
        }
    }

    ConnectionStateListener(BleClientImpl client) {
        super();
        this.client = client;
    }
}
