package com.alvalin.blecore.gatt;

import java.util.UUID;

import com.alvalin.ble.exception.BleException;

public interface GattListener {

    void onConnecting();

    void onConnected();

    /**
     * Only this listener method carries a BleException.
     */
    void onFailure(BleException exception);

    void onDisconnected();

    void onStatusChanged(int msg);

    void onCharacteristicChanged(UUID service, UUID characteristic, byte[] value);

    /**
     * Same argument order as GattCallback: newState first, then status.
     */
    void onStateChanged(int newState, int status);

    void onMtu(int newMtu, int status);

}
