/*
 * Callback set through which connection, bonding, service discovery, readiness, notification,
 * timeout, error and disconnect events reach a listener.
 */
package com.dravanex.qnble.blemanage.profile;

public interface BleProfileCallback {
    void onServicesDiscovered();

    void onReadyChanged(boolean ready);

    void onNotificationEnabled();

    void onConnected();

    void onConnecting();

    void onBonding();

    void onBonded();

    void onTimeout();

    void onError(String errorMessage, int errorCode);

    void onDisconnected();
}
