/*
 * Forwards a descriptor-write status to the connection on its handler; the descriptor itself is
 * not passed.
 */
package com.alvalin.blecore.gatt;

class DescriptorWriteTask implements Runnable {
    final GattEventCallback callback;
    final int status;

    DescriptorWriteTask(GattEventCallback gattEventCallback, int i) {
        callback = gattEventCallback;
        status = i;
    }

    public void run() {
        callback.connection.onDescriptorWrite(status);
    }
}
