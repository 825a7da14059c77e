/*
 * Part of the small replacement for the BLE client library (see BluetoothClient): an answer of the library,
 * a code with its data, which the library's response wrappers (ConnectResponseWrapper, ...) hand on to the
 * caller's response.
 */
package com.torvolio.bluetooth.connect.response;

import android.os.Bundle;

public abstract class BluetoothResponse {
    /** The library answers here, on the main thread. */
    public void onResponse(int code, Bundle data) {
        onAsyncResponse(code, data);
    }

    protected abstract void onAsyncResponse(int code, Bundle data);
}
