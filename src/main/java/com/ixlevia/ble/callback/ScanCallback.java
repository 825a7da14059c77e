/*
 * Receives scan events relayed by ScanListener; onScanStart does nothing by default, and
 * ScanAndConnectCallback overrides the other three.
 */
package com.ixlevia.ble.callback;

import com.ixlevia.ble.device.BleDevice;

public class ScanCallback {

    public void onScanStart() {

    }

    public void onScanStopped() {
        throw null;
    }

    public void onScanCanceled() {
        throw null;
    }

    public void onDeviceFound(BleDevice device) {
        throw null;
    }
}
