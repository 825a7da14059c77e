package com.alvalin.blecore.gatt;

import java.util.UUID;

/**
 * 蓝牙状态回调
 *
 */
interface GattCallback {

    void onStatusChanged(int msg);

    void onConnected();

    void onDisconnected();

    void onCharacteristicChanged(UUID service, UUID characteristic, byte[] value);

    /**
     * Argument order is newState then status, the reverse of BluetoothGattCallback.
     */
    void onStateChanged(int newState, int status);

    void onMtu(int newMtu, int status);


}
