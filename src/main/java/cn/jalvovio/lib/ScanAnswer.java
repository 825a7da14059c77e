/*
 * Turns the adapter's scan results into the listener's list. The first callback stops the
 * adapter's scan, then copies each device's name and mac into a map of strings.
 */
package cn.jalvovio.lib;

import cn.jalvovio.core.lib.bluetooth.IScanCallback;
import cn.jalvovio.core.lib.bluetooth.device.DeviceInfo;
import cn.jalvovio.lib.listeners.MiaoScanBleListener;

import java.util.ArrayList;
import java.util.HashMap;

/** Answers a scan once: at the first device found (the scan then stops), or with none when it ends. */
class ScanAnswer implements IScanCallback {
    private final DeviceInfo adapter;
    private final MiaoScanBleListener listener;
    /**
     * Set by the first result, so any later callback returns at once and the listener hears a
     * single answer.
     */
    private boolean answered;

    ScanAnswer(DeviceInfo adapter, MiaoScanBleListener listener) {
        this.adapter = adapter;
        this.listener = listener;
    }

    @Override
    public void onScanResult(HashMap<String, HashMap<String, Object>> devices) {
        if (answered) {
            return;
        }
        answered = true;
        adapter.stopScanBluetooth();
        ArrayList<HashMap<String, String>> found = new ArrayList<>();
        for (HashMap<String, Object> device : devices.values()) {
            HashMap<String, String> entry = new HashMap<>();
            // A missing key puts null, and a value that is not a String throws ClassCastException.
            entry.put("name", (String) device.get("name"));
            entry.put("mac", (String) device.get("mac"));
            found.add(entry);
        }
        listener.onScanbleResponse(found);
    }
}
