/*
 * Replacement for the BLE helper library cn.imengya.bluetoothle, which no registry serves: the members the
 * wristband SDK (com.garmetor.wristband) calls, on Android's Bluetooth LE scanner.
 */
package cn.imengya.bluetoothle.scanner;

import android.bluetooth.BluetoothDevice;

/** Hears the devices that a DeviceScanner finds. */
public interface ScannerListener {
    void onScan(BluetoothDevice device, int rssi, byte[] scanRecord);
}
