/*
 * Relays link events to TempConnector. Both the owner's handler and its optional external listener
 * run for each event, and a disconnect reaches that listener as a failed connection.
 */
package com.torvolio.temp.connector;

import com.torvolio.temp.connector.api.ConnectListener;

final class ConnectCallback extends ConnectListener {
    final TempConnector owner;

    ConnectCallback(TempConnector owner_) {
        owner = owner_;
    }

    @Override
    public final void onConnectFaild() {
        // On failure the listener hears first and the owner cleans up afterwards; on success the
        // owner is updated first.
        if (null != owner.connectListener) {
            owner.connectListener.onConnectFaild();
        }
        owner.handleDisconnected();
    }

    @Override
    public final void onConnectSuccess() {
        owner.handleConnected();
        if (null != owner.connectListener) {
            owner.connectListener.onConnectSuccess();
        }
    }

    @Override
    public final void onDisconnect() {
        //记录断开时间，用于计算重连后首条缓存数据的偏移
        owner.syncStartTime = System.currentTimeMillis();

        if (null != owner.connectListener) {
            owner.connectListener.onConnectFaild();
        }
        owner.handleDisconnected();
    }
}
