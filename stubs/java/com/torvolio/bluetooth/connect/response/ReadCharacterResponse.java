/*
 * Part of the small replacement for the BLE client library (see BluetoothClient): the end of a read.
 */
package com.torvolio.bluetooth.connect.response;

public interface ReadCharacterResponse {
    /** 0 with the value that the device gave, else -1 and null. */
    void onResponse(int code, byte[] value);
}
