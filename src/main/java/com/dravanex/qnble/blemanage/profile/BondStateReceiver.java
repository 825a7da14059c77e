/*
 * Reacts to bond-state broadcasts for the device that a BleManager holds a GATT connection to.
 * Broadcasts for other addresses, or ones that arrive while the manager has no GATT, are ignored.
 * A bonding state is passed to the manager's callbacks. A bonded state is passed on, and then
 * service discovery starts on the same GATT. This pairs with ServiceDiscoveryTask, which skips
 * discovery while the device is still bonding.
 */
package com.dravanex.qnble.blemanage.profile;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.RequiresApi;

import app.ble.util.QnLogger;

class BondStateReceiver extends BroadcastReceiver{
    final BleManager manager;

    BondStateReceiver(BleManager manager) {
        super();
        this.manager = manager;
    }


    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public void onReceive(final Context context, final Intent intent) {
        final BluetoothDevice bondedDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        final int bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, -1);
        intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, -1);

        // Skip other devices
        if (manager.bluetoothGatt == null || !bondedDevice.getAddress().equals(manager.bluetoothGatt.getDevice().getAddress()))
            return;

        QnLogger.logToFile("[Broadcast] Action received: " + BluetoothDevice.ACTION_BOND_STATE_CHANGED + ", bond state changed to: " + manager.bondStateToString(bondState) + " (" + bondState + ")");
        // The -1 default for a missing state extra falls to the default branch, as BOND_NONE does,
        // so it is only logged.
        switch (bondState) {
            case BluetoothDevice.BOND_BONDING:
                manager.callbacks.onBonding();
                break;
            case BluetoothDevice.BOND_BONDED:
                QnLogger.logToFile("Device bonded");
                manager.callbacks.onBonded();

                QnLogger.logToFile("Discovering Services...");
                QnLogger.logToFile("gatt.discoverServices()");
                // Discovery starts here after bonding completes. ServiceDiscoveryTask declines to
                // start it while the bond state is BOND_BONDING, so for a bonding device this call
                // is the one that begins discovery.
                manager.bluetoothGatt.discoverServices();
                break;
            default:
                break;
        }
    }
}
