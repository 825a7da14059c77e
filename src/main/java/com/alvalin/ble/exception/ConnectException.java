/*
 * Connection failure carrying the raw GATT status code. Its type is always CONNECT_ERR with a
 * fixed message, and toString puts the status before the parent's text.
 */
package com.alvalin.ble.exception;

import com.alvalin.blecore.common.BleExceptionType;

public class ConnectException extends BleException {

    private int gattStatus;

    public ConnectException(int gattStatus) {
        super(BleExceptionType.CONNECT_ERR, "Connect Exception Occurred! ");
        this.gattStatus = gattStatus;
    }


    @Override
    public String toString() {
        return "ConnectException{" +
                "gattStatus=" + gattStatus +
                "} " + super.toString();
    }
}
