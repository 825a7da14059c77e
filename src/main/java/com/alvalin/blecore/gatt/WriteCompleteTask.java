/*
 * Passes a characteristic-write status to the connection on its handler instead of the GATT
 * callback thread.
 */
package com.alvalin.blecore.gatt;

class WriteCompleteTask implements Runnable {
    final GattEventCallback callback;
    final int status;

    WriteCompleteTask(GattEventCallback gattEventCallback, int i) {
        callback = gattEventCallback;
        status = i;
    }

    public void run() {
        callback.connection.onCharacteristicWrite(status);
    }
}
