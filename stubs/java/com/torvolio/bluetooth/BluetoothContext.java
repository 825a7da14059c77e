/*
 * Part of the small replacement for the BLE client library (see BluetoothClient): the application context
 * that the library works in.
 */
package com.torvolio.bluetooth;

import android.content.Context;

class BluetoothContext {
    private static Context context;

    static void set(Context context) {
        BluetoothContext.context = context;
    }
}
