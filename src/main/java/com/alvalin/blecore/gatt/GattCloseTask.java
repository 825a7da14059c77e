/*
 * Runnable that closes the connection's GATT when a handler runs it.
 */
package com.alvalin.blecore.gatt;

class GattCloseTask implements Runnable {
    final GattConfig connection;

    GattCloseTask(GattConfig gattConfig) {
        connection = gattConfig;
    }

    public void run() {
        connection.closeGatt();
    }
}
