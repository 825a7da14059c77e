/*
 * Receives scanned BLE devices with RSSI and raw scan record, and scan stop.
 */
package app.sleep.listener;

import android.bluetooth.BluetoothDevice;

public interface BleScanCallback {

    void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord);


    void onStopScan();
}
