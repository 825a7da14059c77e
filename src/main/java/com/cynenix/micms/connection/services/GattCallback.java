/*
 * Receives the Bluetooth stack's GATT events for one BluetoothLeService and answers by calling
 * back into it: values go to handleCharacteristic, state changes and results become package
 * broadcasts, and each finished write or descriptor write pops the service's queue and starts the
 * next item. It reads the service's package-private bluetoothGatt, writeQueue and notifyQueue
 * fields directly and replaces both queues each time a connection is made.
 */
package com.cynenix.micms.connection.services;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.content.Intent;
import android.util.Log;

import com.cynenix.micms.uuid.BleUuids;

import java.util.LinkedList;

class GattCallback extends BluetoothGattCallback {
    final BluetoothLeService service;

    GattCallback(BluetoothLeService bluetoothLeService) {
        this.service = bluetoothLeService;
    }

    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        Log.d("ble", "dev107onCharacteristicChanged");
        this.service.handleCharacteristic(characteristic);
    }

    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        // Status 0 is GATT_SUCCESS. A failed battery-level read is dropped silently, while any
        // other failed read broadcasts the info-fail action.
        if (status == 0) {
            this.service.handleCharacteristic(characteristic);
        } else if (!BleUuids.BATTERY_LEVEL_CHAR_UUID.equals(characteristic.getUuid())) {
            this.service.broadcastAction("com.cynenix.bluenrg.ACTION_GATT_GET_INFO_FAIL");
        }
    }

    /**
     * The head is removed on success and on failure, so one failed write does not stall the queue.
     * For example, with [A, B] queued, A completes, so A is removed and B is written; when B
     * completes the queue is empty.
     */
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        if (status == 0) {
            this.service.writeQueue.remove();
            if (this.service.writeQueue.size() > 0) {
                this.service.bluetoothGatt.writeCharacteristic(this.service.writeQueue.element());
            } else {
                this.service.writeQueue.clear();
            }
        } else if (this.service.writeQueue.size() > 0) {
            this.service.writeQueue.remove();
            if (this.service.writeQueue.size() > 0) {
                this.service.bluetoothGatt.writeCharacteristic(this.service.writeQueue.element());
            }
        }
    }

    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        // The values 2, 0 and 1 are STATE_CONNECTED, STATE_DISCONNECTED and STATE_CONNECTING. Any
        // other state is handled like a disconnect.
        if (newState == 2) {
            // New queues drop any items left over from an earlier connection.
            this.service.notifyQueue = new LinkedList();
            this.service.writeQueue = new LinkedList();
            this.service.broadcastAction("com.cynenix.bluenrg.ACTION_GATT_CONNECTED");
        } else if (newState == 0) {
            // Closing sets the service's GATT object to null, so the next connect starts from
            // nothing.
            this.service.close();
            Log.i(BluetoothLeService.TAG, "Disconnected from GATT server.");
            this.service.broadcastAction("com.cynenix.bluenrg.ACTION_GATT_DISCONNECTED");
        } else if (newState == 1) {
            Log.i(BluetoothLeService.TAG, "connecting...");
        } else {
            this.service.close();
            this.service.broadcastAction("com.cynenix.bluenrg.ACTION_GATT_DISCONNECTED");
        }
    }

    /**
     * On success the head is removed and the next item is enabled, and the set broadcast goes out
     * once the last one is done. On failure the head stays in the queue and its descriptor is
     * written again.
     */
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        if (status == 0) {
            this.service.notifyQueue.remove();
            if (this.service.notifyQueue.size() > 0) {
                this.service.setCharacteristicNotify(this.service.notifyQueue.element(), true);
                return;
            }
            this.service.notifyQueue.clear();
            this.service.broadcastAction("com.cynenix.bluenrg.ACTION_GATT_NOTIFYCATION_SETTED");
            return;
        }
        if (this.service.notifyQueue.size() > 0) {
            this.service.setCharacteristicNotify(this.service.notifyQueue.element(), true);
        }
    }

    public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
        Log.d("ble", "dev105onReadRemoteRssi");
        if (status == 0) {
            Intent i = new Intent("com.cynenix.bluenrg.ACTION_GATT_RSSI");
            // The sign is dropped, so -67 dBm is sent as 67.
            i.putExtra("devices_rssi", Math.abs(rssi));
            i.setPackage(this.service.getPackageName());
            this.service.sendBroadcast(i);
            return;
        }
        Log.d(BluetoothLeService.TAG, "onReadRemoteRssi error: " + status);
    }

    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        if (status == 0) {
            this.service.broadcastAction("com.cynenix.bluenrg.ACTION_GATT_SERVICES_DISCOVERED");
        } else {
            Log.w(BluetoothLeService.TAG, "onServicesDiscovered received: " + status);
        }
    }
}
