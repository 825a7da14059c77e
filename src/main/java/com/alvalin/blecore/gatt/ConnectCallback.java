/*
 * Handles the result of a connect step. On success it selects UUIDs for the connection, optionally
 * runs post-connect setup, then reports connected to the listener.
 */
package com.alvalin.blecore.gatt;

import com.alvalin.ble.util.ResultCallback;
import com.alvalin.blecore.common.BleUuids;

class ConnectCallback implements ResultCallback<Void> {
    final GattConfig connection;

    ConnectCallback(GattConfig gattConfig) {
        connection = gattConfig;
    }

    /**
     * Errors are dropped, so the listener gets no call.
     */
    public void onError(Throwable error) {
    }

    public void onSuccess(Void result) {
        // Runs before setup and before the listener is told.
        BleUuids.selectUuids(connection);
        if (GattConfig.postConnectSetupEnabled) {
            connection.runPostConnectSetup();
        }
        connection.listener.onConnected();
    }
}
