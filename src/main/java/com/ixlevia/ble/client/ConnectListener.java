/*
 * Handles the result of a plain connect: on status 0 it registers the shared state listener for
 * this address so later disconnects reach onDisconnect, then tells connectCallback, if set,
 * whether the connect succeeded.
 */
package com.ixlevia.ble.client;

import com.torvolio.bluetooth.connect.response.ConnectResponse;
import com.torvolio.bluetooth.model.GattProfile;

final class ConnectListener implements ConnectResponse {
    final BleClientImpl client;
    final String address;

    @Override
    public final void onResponse(int status, GattProfile data) {
        if (status == 0) {
            client.bleCore.registerConnectStatusListener(address, client.connectionListener);
        }
        if (client.connectCallback != null) {
            if (status == 0) {
                client.connectCallback.onConnectSuccess();
            } else {
                client.connectCallback.onConnectFaild();
            }
        }
    }

    ConnectListener(BleClientImpl client, String address) {
        this.client = client;
        this.address = address;
    }
}
