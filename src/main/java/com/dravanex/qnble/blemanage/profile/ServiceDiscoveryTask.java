package com.dravanex.qnble.blemanage.profile;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;

import app.ble.util.QnLogger;

/**
 * Runnable that starts service discovery on the given GATT unless its device is bonding. In that
 * case BondStateReceiver starts discovery once the bond reaches BOND_BONDED.
 */
class ServiceDiscoveryTask implements Runnable {
    final BleManager.GattCallback timeoutTask;
    final BluetoothGatt gatt;

    ServiceDiscoveryTask(BleManager.GattCallback timeoutTask, BluetoothGatt gatt) {
        this.timeoutTask = timeoutTask;
        this.gatt = gatt;
    }

    @Override
    public void run() {
        // While bonding is in progress, discovery is started by the bond state receiver
        if (gatt.getDevice().getBondState() != BluetoothDevice.BOND_BONDING) {
            QnLogger.logToFile("Discovering Services...");
            gatt.discoverServices();
        }
    }
}
