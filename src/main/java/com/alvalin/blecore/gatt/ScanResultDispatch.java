/*
 * Handler task that carries one found device to the scanner, which passes it on only if scanning
 * is still active and the listener still exists.
 */
package com.alvalin.blecore.gatt;

import android.bluetooth.BluetoothDevice;

class ScanResultDispatch implements Runnable {

    final LeScanForwarder forwarder;
    final BluetoothDevice device;

    ScanResultDispatch(LeScanForwarder leScanForwarder, BluetoothDevice bluetoothDevice) {
        forwarder = leScanForwarder;
        device = bluetoothDevice;
    }

    public void run() {
        forwarder.scanner.onDeviceFound(device);
    }
}
