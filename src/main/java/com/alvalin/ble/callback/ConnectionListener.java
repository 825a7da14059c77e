/*
 * Callbacks for a connection's life: connecting, connected and disconnected, failures passed as a
 * BleException, hard-to-connect notice and MTU changes.
 */
package com.alvalin.ble.callback;

import com.alvalin.ble.exception.BleException;

public abstract class ConnectionListener implements Listener {

    public abstract void onConnecting();

    public abstract void onConnected();

    public abstract void onDisconnected();

    public abstract void onConnectFailure(BleException exception);

    public abstract void onHardToConnect();

    public abstract void onMtuChanged(int mtu, int status);

}
