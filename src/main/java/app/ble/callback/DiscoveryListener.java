/*
 * Scan callbacks: start, each device found, broadcast scales reported separately as
 * BroadcastDevice, a failure code, and the end.
 */
package app.ble.callback;

import app.ble.api.BleDevice;
import app.ble.api.BroadcastDevice;

/**
 * 扫描监听：扫描开始、发现设备、扫描失败和扫描结束
 */
public interface DiscoveryListener {
    void onStartScan();

    void onDeviceDiscover(BleDevice bleDevice);

    void onBroadcastDeviceDiscover(BroadcastDevice broadcastDevice);

    void onScanFail(int code);

    void onStopScan();
}
