/*
 * Carries a characteristic-read result from the GATT callback onto the connection's handler, where
 * it reports the characteristic's value and the read status to the connection.
 */
package com.alvalin.blecore.gatt;

import android.bluetooth.BluetoothGattCharacteristic;

class CharacteristicReadTask implements Runnable {
    final GattEventCallback callback;
    final BluetoothGattCharacteristic characteristic;
    final int status;

    CharacteristicReadTask(GattEventCallback gattEventCallback, BluetoothGattCharacteristic bluetoothGattCharacteristic, int i) {
        callback = gattEventCallback;
        characteristic = bluetoothGattCharacteristic;
        status = i;
    }

    public void run() {
        // The value is fetched when this task runs on the handler, not when the read completed.
        callback.connection.onCharacteristicRead(callback.connection.getCharacteristicValue(characteristic), status);
    }
}
