/*
 * Queued command that reads one characteristic and hands the reply bytes, or a failure, to a
 * ReadCallback.
 */
package com.alvalin.blecore.gatt;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.alvalin.protocal.log.BleLog;

class ReadCharacteristicCommand extends GattCommand {
    private final BluetoothGattCharacteristic characteristic;
    private final ReadCallback callback;

    public ReadCharacteristicCommand(BluetoothGattCharacteristic characteristic, ReadCallback callback, String name) {
        super(name);
        this.characteristic = characteristic;
        this.callback = callback;
    }

    @Override
    public void execute(BluetoothGatt gatt) {
        BleLog.warn("GattCommandRead", "execute read : " + name);
        // A false return from the platform read is only logged; the callback is neither failed nor
        // completed here.
        if (!gatt.readCharacteristic(characteristic)) {
            BleLog.warn("GattCommandRead", "Read failed!");
        }
    }

    @Override
    public boolean handleResponse(byte[] response) {
        logResponse("onRead : " + name, response);
        // The callback's boolean becomes this command's handleResponse result, replacing the base
        // default of false.
        return callback.onSuccess(response);
    }

    @Override
    public void fail(Throwable error) {
        callback.onError(error);
    }
}
