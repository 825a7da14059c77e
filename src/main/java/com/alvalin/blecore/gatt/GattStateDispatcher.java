/*
 * Forwards GATT callbacks to every registered listener of a GattDevice, updating the device's
 * connected flag, stored MTU and reconnect flag on the way. onConnected and onDisconnected share
 * the shouldReconnect and isNeedStartDeviceConnectTimer flags with the connection-timeout timer.
 * On disconnect, the reason code, adapter state and pairing state decide between a silent
 * reconnect and reporting the disconnect. Listeners hear onDisconnected only when no reconnect is
 * attempted.
 */
package com.alvalin.blecore.gatt;

import android.bluetooth.BluetoothAdapter;

import com.alvalin.SmartBleManager;
import com.alvalin.ble.write.DeviceWriter;
import com.alvalin.protocal.log.BleLog;

import java.util.UUID;

class GattStateDispatcher implements GattCallback {
    final GattDevice device;

    GattStateDispatcher(GattDevice device) {
        this.device = device;
    }

    @Override
    public void onConnecting() {

        for (GattListener listener : device.listeners) {
            listener.onConnecting();
        }
    }

    @Override
    public void onStatusChanged(int mtu, int status) {
        // Only a zero status, the GATT success code, updates the stored MTU; listeners still get
        // failed statuses below.
        if (status == 0) {
            device.mtu = mtu;
        }

        // Each listener gets the same values through both MTU callbacks.
        for (GattListener listener : device.listeners) {
            listener.onConnectionMtuChanged(mtu, status);
            listener.onMtuChanged(mtu, status);
        }
    }

    @Override
    public void onRssiChanged(int rssi, int status) {
        for (GattListener listener : device.listeners) {
            listener.onRssiChanged(rssi, status);
        }
    }

    @Override
    public void onConnected() {
        device.connected = true;
        // Clearing the flag here means a later disconnect with a reason outside 1 or 2, for
        // example 5, leaves it false and does not reconnect.
        device.shouldReconnect = false;

        BleLog.info("GattDevice", "ui display onConnected, real connected! mShouldReConnect = false, mIsNeedStartDeviceConnectTimer = "
                + device.isNeedStartDeviceConnectTimer);
        for (GattListener listener : device.listeners) {
            listener.onConnected();
        }
        // When isNeedStartDeviceConnectTimer is set, the timeout timer keeps running after connecting;
        // otherwise connecting cancels it.
        if (!device.isNeedStartDeviceConnectTimer) {
            device.stopConnectionTimeTooLongTimer();
        }

    }

    @Override
    public void onDisconnected(int reason) {
        device.connected = false;
        BleLog.info("GattDevice",
                "onDisconnected:mIsConnected = " + device.connected + ", mShouldReConnect = " + device.shouldReconnect + ", reason = " + reason);
        // reasons 1 and 2 allow a reconnect; 0, 3 and 4 or a disabled adapter do not
        if ((reason == 1) || (reason == 2)) {
            // The checks below run after this one and can turn it back off: reason 2 with the
            // adapter disabled ends with no reconnect.
            device.shouldReconnect = true;
        }
        BleLog.info("GattDevice", "onDisconnected:BluetoothState = " + BluetoothAdapter.getDefaultAdapter().isEnabled());
        if (!BluetoothAdapter.getDefaultAdapter().isEnabled() || (reason == 0) || (reason == 3) || (reason == 4)) {
            device.shouldReconnect = false;
        }
        BleLog.info("GattDevice", "onDisconnected:hasPaired() = " + SmartBleManager.getInstance().hasPaired() + ", mIsNeedStartDeviceConnectTimer = "
                + device.isNeedStartDeviceConnectTimer);
        // The pairing check runs last, so an unpaired device never reconnects, whatever the
        // reason.
        if (!SmartBleManager.getInstance().hasPaired()) {
            device.shouldReconnect = false;
        }

        BleLog.info("GattDevice", "onDisconnected:mShouldReConnect = " + device.shouldReconnect + ", mIsNeedStartDeviceConnectTimer = "
                + device.isNeedStartDeviceConnectTimer);
        // The timeout timer is started only for a reconnect and only when the timer flag is set.
        if (device.shouldReconnect && device.isNeedStartDeviceConnectTimer) {

            device.startConnectionTimeTooLongTimer();
        }
        if (device.shouldReconnect) {
            BleLog.info("GattDevice", "onDisconnected:mShouldReConnect = true, begin try to reconnect.....");
            // Listeners are not told of the disconnect on this path, so they keep seeing the
            // device as not disconnected while it reconnects.
            device.reconnect();
        } else {
            BleLog.info("GattDevice", "ui display onDisconnected:mShouldReConnect = false, no need to reconnect.");

            for (GattListener listener : device.listeners) {
                listener.onDisconnected(reason);
            }

            // With the timer flag set, the timer keeps running after a final disconnect, matching
            // onConnected.
            if (!device.isNeedStartDeviceConnectTimer) {
                device.stopConnectionTimeTooLongTimer();
            }

            // The connection is told last, after listeners and the timer.
            if (device.connection != null) {
                device.connection.onDisconnected();
            }

        }
    }

    @Override
    public void onCharacteristicChanged(UUID serviceUuid, UUID charUuid, byte[] value) {
        // The whole payload is written to the debug log as hex.
        BleLog.debug("GattDevice", "onCharacteristicChanged " + DeviceWriter.toHexString(value));
        for (GattListener listener : device.listeners) {
            listener.onCharacteristicChanged(serviceUuid, charUuid, value);
        }
    }
}
