/*
 * Replays an MTU change, with its status, on the connection's handler instead of the GATT callback
 * thread.
 */
package com.alvalin.blecore.gatt;

class MtuChangedTask implements Runnable {

    final GattEventCallback callback;
    final int mtu;
    final int status;

    MtuChangedTask(GattEventCallback gattEventCallback, int mtu, int status) {
        callback = gattEventCallback;
        this.mtu = mtu;
        this.status = status;
    }

    public void run() {
        callback.connection.onMtuChanged(mtu, status);
    }

}
