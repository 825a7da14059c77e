/*
 * Part of the small replacement for the BLE client library (see BluetoothClient): the end of a write.
 */
package com.torvolio.bluetooth.connect.response;

public interface WriteResponse {
    /** 0 once the device has taken the value, else -1. */
    void onResponse(int code);
}
