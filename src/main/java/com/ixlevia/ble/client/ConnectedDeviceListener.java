/*
 * Handles the connect that ScanAndConnectCallback starts once it finds the target, reaching the
 * client, address and callback through that scan callback. It acts like ConnectListener, except
 * that a success also calls onConnectSuccess with the scanned device, after the no-argument form.
 */
package com.ixlevia.ble.client;

import com.torvolio.bluetooth.connect.response.ConnectResponse;
import com.torvolio.bluetooth.model.GattProfile;
import com.ixlevia.ble.device.BleDevice;

final class ConnectedDeviceListener implements ConnectResponse {
    final BleDevice device;
    final ScanAndConnectCallback scanCallback;

    @Override
    public final void onResponse(int status, GattProfile data) {
        if (status == 0) {
            // Registers under the address the caller gave to scanAndConnect, in that caller's
            // letter case, not the scanned device's own.
            scanCallback.client.bleCore.registerConnectStatusListener(scanCallback.address, scanCallback.client.connectionListener);
        }
        if (scanCallback.client.connectCallback != null) {
            if (status == 0) {
                scanCallback.client.connectCallback.onConnectSuccess();
                scanCallback.client.connectCallback.onConnectSuccess(device);
            } else {
                scanCallback.client.connectCallback.onConnectFaild();
            }
        }
    }

    ConnectedDeviceListener(ScanAndConnectCallback scanCallback, BleDevice device) {
        this.scanCallback = scanCallback;
        this.device = device;
    }
}
