/*
 * Part of the small replacement for the BLE client library (see BluetoothClient): the services that a
 * connected device offers.
 */
package com.torvolio.bluetooth.model;

import android.bluetooth.BluetoothGattService;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class GattProfile {
    private final List<BluetoothGattService> services;

    public GattProfile(List<BluetoothGattService> services) {
        this.services = new ArrayList<>(services);
    }

    public boolean containsService(UUID service) {
        for (BluetoothGattService s : services) {
            if (s.getUuid().equals(service)) {
                return true;
            }
        }
        return false;
    }
}
