/*
 * Receives pairing-request broadcasts. For the device the BleManager is connected to over GATT, it
 * only logs the pairing variant, both as a readable name and as a number. It calls no callbacks
 * and does not answer the pairing request.
 */
package com.dravanex.qnble.blemanage.profile;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.RequiresApi;

import app.ble.util.QnLogger;

class PairingRequestReceiver extends BroadcastReceiver {
    final BleManager manager;

    PairingRequestReceiver(BleManager manager) {
        this.manager = manager;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public void onReceive(final Context context, final Intent intent) {
        final BluetoothDevice bondedDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

        // Skip other devices
        if (manager.bluetoothGatt == null || !bondedDevice.getAddress().equals(manager.bluetoothGatt.getDevice().getAddress()))
            return;

        // Read only after the address filter has passed, so variants for other devices are never
        // logged. A missing extra is logged as variant 0.
        final int pairingVariant = intent.getIntExtra(BluetoothDevice.EXTRA_PAIRING_VARIANT, 0);
        QnLogger.logToFile("[Broadcast] Action received: " + BluetoothDevice.ACTION_PAIRING_REQUEST + ", pairing variant: " + manager.pairingVariantToString(pairingVariant) + " (" + pairingVariant + ")");
    }
}
