/*
 * Part of the small replacement for the BLE client library (see BluetoothClient): switching a characteristic's
 * notifications on, then each value it notifies.
 */
package com.torvolio.bluetooth.connect.response;

import java.util.UUID;

public interface NotifyResponse {
    void onNotify(UUID service, UUID character, byte[] value);

    /** 0 once the notifications are on, else -1. */
    void onResponse(int code);
}
