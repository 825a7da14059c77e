package com.alvalin.blecore.gatt;

import android.bluetooth.BluetoothGatt;

/**
 * Delayed task that starts service discovery, unless the owning command
 * has already failed in the meantime.
 */
class ServiceDiscoveryRetry implements Runnable {
    final ServiceDiscoveryCallback owner;
    final BluetoothGatt gatt;

    ServiceDiscoveryRetry(ServiceDiscoveryCallback serviceDiscoveryCallback, BluetoothGatt bluetoothGatt) {
        owner = serviceDiscoveryCallback;
        gatt = bluetoothGatt;
    }

    public void run() {
        // Skips discovery if fail() ran during the delay, so a failed command starts no GATT
        // discovery.
        if (!owner.failed) {
            owner.discoverServices(gatt);
        }
    }
}
