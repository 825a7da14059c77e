/*
 * Public listener through which a connection reports its lifecycle (connecting, connected,
 * timeout, failure, disconnect) and data events such as notifications and MTU or RSSI changes.
 */
package com.alvalin.blecore.gatt;

import java.util.UUID;

import com.alvalin.ble.exception.BleException;

public interface GattListener {

    void onConnecting();

    void onConnected();

    void onConnectTimeout();

    void onConnectionFailed(BleException exception);

    void onDisconnected(int reason);

    void onCharacteristicChanged(UUID service, UUID characteristic, byte[] value);

    void onConnectionMtuChanged(int mtu, int status);

    void onMtuChanged(int mtu, int status);

    void onRssiChanged(int rssi, int status);

}
