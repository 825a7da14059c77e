/*
 * Scan callback that keeps a deduplicated map of matching devices in the meter's list. Each new
 * match is reported to the meter's scan callback with the whole list, not just the new device.
 */
package com.dorvinix.open;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import java.util.HashMap;

/**
 * Keeps each device found whose name contains the meter's name, keyed "name:mac", and reports the list at
 * each new one.
 */
class DeviceScanCallback implements BluetoothAdapter.LeScanCallback {
    private final GlucoseMeterDevice device;

    DeviceScanCallback(GlucoseMeterDevice device) {
        this.device = device;
    }

    @Override
    public void onLeScan(BluetoothDevice found, int rssi, byte[] scanRecord) {
        String name = found.getName();
        String key = name + ":" + found.getAddress();
        // Devices without a name are skipped, and the match is a substring test. A device seen
        // again has the same name:mac key and is dropped, so "Meter-1:AA:BB:…" is reported only
        // the first time.
        if (name == null || !name.contains(device.getDeviceName()) || device.mScanDeviceLists.containsKey(key)) {
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("device", found);
        map.put("name", name);
        map.put("mac", found.getAddress());
        device.mScanDeviceLists.put(key, map);
        if (device.scanCallback != null) {
            device.scanCallback.onScanResult(device.mScanDeviceLists);
        }
    }
}
