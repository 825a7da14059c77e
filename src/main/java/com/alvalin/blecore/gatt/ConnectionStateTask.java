/*
 * Replays a connection-state change on the connection's handler, passing new state before status,
 * which is the reverse of the platform callback's order.
 */
package com.alvalin.blecore.gatt;

class ConnectionStateTask implements Runnable {
    final GattEventCallback callback;
    final int newState;
    final int status;

    ConnectionStateTask(GattEventCallback gattEventCallback, int newState, int status) {
        callback = gattEventCallback;
        this.newState = newState;
        this.status = status;
    }

    public void run() {
        callback.connection.onConnectionStateChanged(newState, status);
    }
}
