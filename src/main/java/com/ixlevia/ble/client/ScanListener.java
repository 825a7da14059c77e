/*
 * Made per startScan call; the library calls its four methods, and each forwards to the
 * ScanCallback when one is set. Found devices are wrapped in a BleDevice built from the result's
 * device, RSSI and scan record. The name filter from startScan's varargs applies only when the
 * array has at least one entry, so a null or empty array lets every device through.
 */
package com.ixlevia.ble.client;

import com.torvolio.bluetooth.search.SearchResult;
import com.torvolio.bluetooth.search.response.SearchResponse;
import com.ixlevia.ble.callback.ScanCallback;
import com.ixlevia.ble.device.BleDevice;

/**
 * Relays search events to a ScanCallback, optionally filtering found devices by name.
 */
final class ScanListener implements SearchResponse {
    final ScanCallback callback;
    final String[] deviceNames;
   final BleClientImpl client;

    @Override
    public final void onDeviceFound(SearchResult device) {
        device.getAddress();
        String[] names = this.deviceNames;
        // with a name filter, only devices whose name matches are reported
        if (names != null && names.length > 0) {
            // Names are compared ignoring case, so "abc" matches a device named "ABC"; a device
            // whose getName() is null never matches, since equalsIgnoreCase(null) is false.
            for (String name : names) {
                if (name.equalsIgnoreCase(device.getName())) {
                    ScanCallback scanCallback = this.callback;
                    if (scanCallback != null) {
                        scanCallback.onDeviceFound(new BleDevice(device.device, device.rssi, device.scanRecord));
                        // Stops at the first matching name, so a device whose name is listed twice
                        // is reported once.
                        return;
                    }
                }
            }
            // A filtered scan with no matching name drops the device and skips the unfiltered
            // report below.
            return;
        }

        ScanCallback scanCallback = this.callback;
        if (scanCallback != null) {
            scanCallback.onDeviceFound(new BleDevice(device.device, device.rssi, device.scanRecord));
        }

    }

    @Override
    public final void onSearchCanceled() {
        ScanCallback scanCallback = this.callback;
        if (scanCallback != null) {
            scanCallback.onScanCanceled();
        }

    }

    @Override
    public final void onSearchStarted() {
        ScanCallback scanCallback = this.callback;
        if (scanCallback != null) {
            scanCallback.onScanStart();
        }

    }

    @Override
    public final void onSearchStopped() {
        ScanCallback scanCallback = this.callback;
        if (scanCallback != null) {
            scanCallback.onScanStopped();
        }

    }

    ScanListener(BleClientImpl client, ScanCallback callback, String[] deviceNames) {
        super();
        this.client = client;
        this.callback = callback;
        this.deviceNames = deviceNames;
    }
}
