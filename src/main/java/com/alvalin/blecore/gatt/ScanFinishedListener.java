/*
 * When the timed scanner reports a found device, logs the found and stored addresses and the
 * reconnect flag, then starts a GATT connection on the owning GattDevice.
 */
package com.alvalin.blecore.gatt;

import android.bluetooth.BluetoothDevice;

import com.alvalin.ble.scan.TimedBleScanner;
import com.alvalin.protocal.log.BleLog;

class ScanFinishedListener implements TimedBleScanner.ScanResultListener {
    @Override
    public void onDeviceFound(BluetoothDevice device) {
        BleLog.info("GattDevice", "onScanFinished device.getAddress(): " + (device != null ? device.getAddress() : "null")
                + ", mBluetoothDevice.getAddress() = " + (this.device.device != null ? this.device.device.getAddress() : "null")
                + ", mShouldReConnect = " + this.device.shouldReconnect);
        // The found device is used only for logging; connectGatt works from the owning
        // GattDevice's state, including when the argument is null.
        this.device.connectGatt();
    }

    final GattDevice device;

    ScanFinishedListener(GattDevice device) {
        this.device = device;
    }
}
