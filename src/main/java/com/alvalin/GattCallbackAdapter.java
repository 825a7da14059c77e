/*
 * Turns GATT connection events into updates of the manager's shared bleState and into calls on its
 * registered listeners, choosing listeners by type. bleState becomes 1 while connecting, 2 when
 * connected, 3 on connect timeout, and 0 on disconnect or failed connection. Notified
 * characteristic values go to the manager's pace protocol for parsing. A disconnect resets the
 * command queue if one exists and notifies connection listeners. For a GATT_SUCCESS status it also
 * detaches this manager's listener and drops the connection.
 */
package com.alvalin;

import java.util.UUID;

import android.bluetooth.BluetoothGatt;

import com.alvalin.ble.callback.ConnectionListener;
import com.alvalin.ble.callback.Listener;
import com.alvalin.ble.exception.BleException;
import com.alvalin.ble.write.DeviceWriter;
import com.alvalin.blecore.gatt.GattListener;
import com.alvalin.protocal.log.BleLog;

class GattCallbackAdapter implements GattListener {

    final SmartBleManager manager;

    GattCallbackAdapter(SmartBleManager manager) {
        this.manager = manager;
    }

    @Override
    public void onConnectTimeout() {
        manager.bleState = 3;
    }

    @Override
    public void onConnectionMtuChanged(int mtu, int status) {
        // ConnectionListener instances receive the MTU change here, while onMtuChanged below
        // routes the same values to MtuChangeListener instances.
        for (com.alvalin.ble.callback.Listener l : manager.listeners) {
            if (l instanceof com.alvalin.ble.callback.ConnectionListener) {
                ((ConnectionListener) l).onMtuChanged(mtu, status);
            }
        }
    }

    @Override
    public void onMtuChanged(int mtu, int status) {
        for (com.alvalin.ble.callback.Listener l : manager.listeners) {
            if (l instanceof com.alvalin.ble.callback.MtuChangeListener) {
                ((com.alvalin.ble.callback.MtuChangeListener) l).onMtuChanged(mtu, status);
            }
        }
    }

    @Override
    public void onRssiChanged(int rssi, int status) {
    }

    @Override
    public void onConnected() {
        manager.bleState = 2;
        BleLog.i("SmartBle", "onConnected:mIsBleConnectting = false");
        // bleState is set to 2 before onConnectedReady runs, so code reached from there already
        // sees the connected state.
        manager. onConnectedReady();
    }

    @Override
    public void onConnecting() {
        manager.bleState = 1;
        for (com.alvalin.ble.callback.Listener l : manager.listeners) {
            if (l instanceof com.alvalin.ble.callback.ConnectionListener) {
                ((ConnectionListener) l).onConnecting();
            }
        }
    }

    @Override
    public void onDisconnected(int status) {
        manager.bleState = 0;
        BleLog.i("SmartBle", "onDisconnected:mIsBleConnectting = false, reason = " + status);
        // The queue is reset before listeners hear of the disconnect, so they see it already
        // cleared.
        if (manager.cmdQueue != null) {
            manager.cmdQueue.reset();
        }
        // Both branches call onDisconnected on every ConnectionListener. Only the connected branch
        // first clears the manager's connected flag.
        if (manager.connected) {
            manager.connected = false;
            for (com.alvalin.ble.callback.Listener l : manager.listeners) {
                if (l instanceof com.alvalin.ble.callback.ConnectionListener) {
                    ((ConnectionListener) l).onDisconnected();
                }
            }
        } else {
            for (com.alvalin.ble.callback.Listener l : manager.listeners) {
                if (l instanceof com.alvalin.ble.callback.ConnectionListener) {
                    ((ConnectionListener) l).onDisconnected();
                }
            }
        }
        BleLog.i("SmartBle", "onDisconnected:mDevice = " + manager.connection + ", reason = " + status + ", mListener = " + manager.listeners);
        // Any other status leaves manager.connection and its attached listener in place.
        if (manager.connection != null && status == BluetoothGatt.GATT_SUCCESS) {
            manager.connection.removeListener(manager.gattListener);
            manager.connection = null;
        }
    }

    @Override
    public void onCharacteristicChanged(UUID serviceUUID, UUID characteristicUUID, byte[] value) {
        BleLog.d("SmartBle", "onCharacteristicChanged " + DeviceWriter.toHexString(value));
        // Every notified value goes to the protocol parser, whatever service or characteristic
        // UUID it came from.
        manager.paceProtocal.onNotification(value);
    }

    @Override
    public void onConnectionFailed(BleException exception) {
        // A failed attempt sets bleState to 0, the same value as a disconnect, before listeners
        // get the exception.
        manager.bleState = 0;
        for (Listener l : manager.listeners) {
            if (l instanceof ConnectionListener) {
                ((ConnectionListener) l).onConnectFailure(exception);
            }
        }
    }
}
