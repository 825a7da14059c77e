/*
 * Internal callback interface for connection events such as state, connect, disconnect,
 * notification and RSSI changes.
 */
package com.alvalin.blecore.gatt;

import java.util.UUID;

/**
 * 蓝牙状态回调
 *
 */
interface GattCallback {

    void onStatusChanged(int mtu, int status);

    void onConnected();

    void onDisconnected(int reason);

    void onCharacteristicChanged(UUID service, UUID characteristic, byte[] value);

    void onConnecting();

    void onRssiChanged(int rssi, int status);


}
