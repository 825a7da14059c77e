/*
 * Adapter scan callback that drops the RSSI and scan record and posts each found device to the
 * scanner's handler, so devices are delivered on that handler's thread.
 */
package com.alvalin.blecore.gatt;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

class LeScanForwarder implements BluetoothAdapter.LeScanCallback {
    final LeScanner scanner;

    LeScanForwarder(LeScanner leScanner) {
        scanner = leScanner;
    }

    @Override
    public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
        scanner.handler.post(new ScanResultDispatch(this, device));
    }
}
