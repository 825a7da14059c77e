package com.alvalin.blecore.gatt;

import android.bluetooth.BluetoothGattCharacteristic;

class CharacteristicChangedTask implements Runnable {
    final GattEventCallback callback;
    final BluetoothGattCharacteristic characteristic;
    final byte[] value;

    CharacteristicChangedTask(GattEventCallback gattEventCallback, BluetoothGattCharacteristic bluetoothGattCharacteristic, byte[] value) {
        callback = gattEventCallback;
        characteristic = bluetoothGattCharacteristic;
        this.value = value;
    }

    public void run() {
        // Service UUID and characteristic UUID are read when this task runs on the connection's
        // handler; the value is the one taken when the notification arrived.
        callback.connection.onCharacteristicChanged(characteristic.getService().getUuid(), characteristic.getUuid(), value);
    }
}
