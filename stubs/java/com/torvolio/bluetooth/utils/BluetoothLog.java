/*
 * Part of the small replacement for the BLE client library (see BluetoothClient): its log.
 */
package com.torvolio.bluetooth.utils;

import android.util.Log;

public class BluetoothLog {
    private static final String TAG = "BluetoothClient";

    public static void v(String msg) {
        Log.v(TAG, msg);
    }
}
