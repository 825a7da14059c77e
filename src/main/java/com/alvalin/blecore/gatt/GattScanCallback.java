/*
 * Receives each device reported by a scan.
 */
package com.alvalin.blecore.gatt;

import android.bluetooth.BluetoothDevice;

/**
 * 蓝牙扫描回调
 *
 */
public interface GattScanCallback {

    void onDeviceFound(final BluetoothDevice device);
}
