/*
 * Part of the small replacement for the BLE client library (see BluetoothClient): switching a characteristic's
 * notifications off.
 */
package com.torvolio.bluetooth.connect.response;

public interface UnnotifyResponse {
    /** 0 once the notifications are off, else -1. */
    void onResponse(int code);
}
