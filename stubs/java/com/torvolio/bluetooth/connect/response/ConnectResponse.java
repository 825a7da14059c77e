/*
 * Part of the small replacement for the BLE client library (see BluetoothClient): the end of a connect.
 */
package com.torvolio.bluetooth.connect.response;

import com.torvolio.bluetooth.model.GattProfile;

public interface ConnectResponse {
    /** code 0 with the device's services once they are discovered, else -1 and null. */
    void onResponse(int code, GattProfile profile);
}
