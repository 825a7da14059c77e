/*
 * Plain value object, not a Throwable, pairing an error type with a readable description.
 * Listeners such as ConnectionListener.onConnectFailure receive it, and toString prints both
 * fields.
 */
package com.alvalin.ble.exception;

import com.alvalin.blecore.common.BleExceptionType;

public class BleException {

    private BleExceptionType mCode;
    private String mDescription;


    public BleException(BleExceptionType code, String description) {
        mCode = code;
        mDescription = description;
    }

    @Override
    public String toString() {
        return "BleException{" +
                "mCode=" + mCode +
                ", mDescription='" + mDescription + '\'' +
                '}';
    }

}
