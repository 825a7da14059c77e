/*
 * Drives scanAndConnect: it watches scan results for one address, and on a match ends the scan and
 * starts a connect that ConnectedDeviceListener answers. If the scan stops or is canceled with no
 * match, it reports onConnectFaild. A match, a stop or a cancel each clear client.connecting.
 */
package com.ixlevia.ble.client;

import com.ixlevia.ble.callback.ScanCallback;
import com.ixlevia.ble.device.BleDevice;

final class ScanAndConnectCallback extends ScanCallback {
    final String address;
    final BleClientImpl client;
    private boolean found;

    @Override
    public final void onDeviceFound(BleDevice device) {
        if (device != null) {
            // Compared ignoring case, so an address given in lowercase matches a device that
            // reports it in uppercase.
            if (address.equalsIgnoreCase(device.getDevice().getAddress())) {
                found = true;
                // Cleared before stopScan, whose guard would otherwise skip stopping the search.
                client.connecting = false;
                client.stopScan();
                // Same unregister-then-connect order as BleClientImpl.connect;
                // ConnectedDeviceListener registers the listener again on success.
                client.bleCore.unregisterConnectStatusListener(address, client.connectionListener);
                client.bleCore.connect(address, client.scanOptions, new ConnectedDeviceListener(this, device));
            }
        }
    }

    @Override
    public final void onScanCanceled() {
        client.connecting = false;
        if (client.connectCallback != null) {
            // found stays true after a match, so a stop or cancel that follows does not also
            // report failure.
            if (!found) {
                client.connectCallback.onConnectFaild();
            }
        }
    }

    @Override
    public final void onScanStopped() {
        client.connecting = false;
        if (client.connectCallback != null) {
            if (!found) {
                client.connectCallback.onConnectFaild();
            }
        }
    }

    ScanAndConnectCallback(BleClientImpl client, String address) {
        super();
        this.client = client;
        this.address = address;
    }
}
