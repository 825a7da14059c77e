package com.alvalin.blecore.gatt;

import android.bluetooth.BluetoothGattCharacteristic;

class CharacteristicChangedTask implements Runnable {
    final GattEventCallback callback;
    final BluetoothGattCharacteristic characteristic;

    CharacteristicChangedTask(GattEventCallback gattEventCallback, BluetoothGattCharacteristic bluetoothGattCharacteristic) {
        callback = gattEventCallback;
        characteristic = bluetoothGattCharacteristic;
    }

    public void run() {
        // Service UUID, characteristic UUID and value are all read when this task runs on the
        // connection's handler.
        callback.connection.onCharacteristicChanged(characteristic.getService().getUuid(), characteristic.getUuid(), callback.connection.getCharacteristicValue(characteristic));
    }
}
