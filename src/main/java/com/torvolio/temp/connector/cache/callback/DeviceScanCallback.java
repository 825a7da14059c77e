package com.torvolio.temp.connector.cache.callback;

import com.torvolio.temp.connector.bean.DeviceBean;

/**
 * Hears a scan for patches: each advertisement of a patch, then its end.
 */
public abstract class DeviceScanCallback {
    public abstract void onDeviceFound(DeviceBean device);

    public void onScanStart() {
    }

    public void onScanCanceled() {
    }

    public void onScanStopped() {
    }
}
