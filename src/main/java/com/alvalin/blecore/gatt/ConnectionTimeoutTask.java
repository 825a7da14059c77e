/*
 * When run, clears the device's reconnect flag so no further reconnect is attempted, then reports
 * onHardToConnect to the device's single listener if one is set.
 */
package com.alvalin.blecore.gatt;

import com.alvalin.protocal.log.BleLog;

class ConnectionTimeoutTask implements Runnable {
    final GattDevice device;

    ConnectionTimeoutTask(GattDevice device) {
        this.device = device;
    }

    @Override
    public void run() {

        BleLog.info("GattDevice", "stopConnectionTimeTooLongTimer:" + "Connection time is to long...mShouldReConnect = false");

        device.shouldReconnect = false;

            if (device.listener != null) {
                device.listener.onHardToConnect();
            }

    }
}
