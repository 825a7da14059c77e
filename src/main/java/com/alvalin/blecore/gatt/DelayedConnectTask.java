/*
 * Logs a message and then asks the connection to connect GATT when a handler runs it.
 */
package com.alvalin.blecore.gatt;

import com.alvalin.protocal.log.BleLog;

class DelayedConnectTask implements Runnable {
    final GattConfig connection;

    DelayedConnectTask(GattConfig gattConfig) {
        connection = gattConfig;
    }

    public void run() {
        BleLog.info("GattConnection", "delay 200ms to do gattConnect");
        connection.connectGatt();
    }
}
