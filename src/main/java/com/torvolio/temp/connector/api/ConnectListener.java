package com.torvolio.temp.connector.api;

/**
 * Hears the patch's link come and go.
 */
public abstract class ConnectListener {
    public abstract void onConnectFaild();

    public abstract void onConnectSuccess();

    public abstract void onDisconnect();
}
