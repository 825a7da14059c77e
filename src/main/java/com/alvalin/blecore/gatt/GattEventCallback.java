/*
 * Receives platform GATT callbacks, logs each one, and re-posts it as a small task on the
 * connection's handler, so the connection handles every event on that handler's thread. Each task
 * carries only what it needs: status codes, the MTU, the gatt for discovered services, or, for
 * notifications, the characteristic value read at once. Connection state is cleared on the
 * callback thread right away, before the state change is posted.
 */
package com.alvalin.blecore.gatt;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import com.alvalin.ble.write.DeviceWriter;
import com.alvalin.protocal.log.BleLog;

class GattEventCallback extends BluetoothGattCallback {
    /**
     * Owns the handler that every event is posted to, and receives the replayed events.
     */
    final GattConfig connection;

    GattEventCallback(GattConfig gattConfig) {
        super();
        connection = gattConfig;
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        if (characteristic != null) {
            BleLog.info("GattConnection", "onCharacteristicChanged:mProperties " + characteristic.getProperties() + ",value = " + DeviceWriter.toHexString(characteristic.getValue()));
        }
        // The value is taken now, before a later notification on the same characteristic replaces it.
        connection.handler.post(new CharacteristicChangedTask(this, characteristic, connection.getCharacteristicValue(characteristic)));
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        if (characteristic != null) {
            BleLog.info("GattConnection", "onCharacteristicRead:mProperties " + characteristic.getProperties() + ",value = " + characteristic.getValue() + ", status " + status);
        }
        // Only the characteristic is passed on; its value is read later, when the task runs on the
        // handler.
        connection.handler.post(new CharacteristicReadTask(this, characteristic, status));
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        if (characteristic != null) {
            BleLog.info("GattConnection", "onCharacteristicWrite:mProperties " + characteristic.getProperties() + ",value = " + characteristic.getValue() + ", status " + status);
        }
        // Only the status reaches the connection; which characteristic was written is not passed
        // on.
        connection.handler.post(new WriteCompleteTask(this, status));
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        BleLog.info("GattConnection", "onConnectionStateChange:status " + status + ", newState = " + newState);
        // Runs on the callback thread immediately, ahead of the posted state task, for every
        // status and state.
        connection.clearState();

        connection.handler.post(new ConnectionStateTask(this, newState, status));
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        if (descriptor != null) {
            BleLog.info("GattConnection", "onDescriptorWrite:value " + descriptor.getValue() + ", status = " + status);
        }
        connection.handler.post(new DescriptorWriteTask(this, status));
    }

    @Override
    public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
        BleLog.info("GattConnection", "onMtuChanged new mtu: " + mtu + ", status " + status);
        // Posted before calling the superclass, whose default implementation does nothing.
        connection.handler.post(new MtuChangedTask(this, mtu, status));
        super.onMtuChanged(gatt, mtu, status);
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        BleLog.info("GattConnection", "onServicesDiscovered:status = " + status);
        // The gatt is passed along so that the task can list the discovered services on the
        // handler thread.
        connection.handler.post(new ServicesDiscoveredTask(this, gatt, status));
    }
}
