/*
 * Runnable that asks the connection to refresh its GATT when a handler runs it.
 */
package com.alvalin.blecore.gatt;

class GattRefreshTask implements Runnable {

    final GattConfig connection;

    GattRefreshTask(GattConfig gattConfig) {
        connection = gattConfig;
    }

    public void run() {
        connection.refreshGatt();
    }
}
