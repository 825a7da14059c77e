/*
 * Handler task for finished service discovery. It logs every discovered service UUID, then passes
 * the discovery status to the connection.
 */
package com.alvalin.blecore.gatt;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattService;

import com.alvalin.protocal.log.BleLog;

class ServicesDiscoveredTask implements Runnable {
    final GattEventCallback callback;
    final BluetoothGatt gatt;
    final int status;

    ServicesDiscoveredTask(GattEventCallback gattEventCallback, BluetoothGatt bluetoothGatt, int i) {
        callback = gattEventCallback;
        gatt = bluetoothGatt;
        status = i;
    }

    public void run() {
        // The services are logged before the status reaches the connection, even when the status
        // reports a failure.
        for (BluetoothGattService bluetoothGattService : gatt.getServices()) {
            BleLog.info("GattConnection", bluetoothGattService.getUuid().toString());
        }
        callback.connection.onServicesDiscovered(status);
    }
}
