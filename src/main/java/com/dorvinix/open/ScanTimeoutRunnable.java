package com.dorvinix.open;

import cn.jalvovio.core.lib.bluetooth.IScanCallback;

/** Ends the meter's scan after its period and reports what it found. */
class ScanTimeoutRunnable implements Runnable {
    private final GlucoseMeterDevice device;
    private final IScanCallback scanCallback;

    ScanTimeoutRunnable(GlucoseMeterDevice device, IScanCallback scanCallback) {
        this.device = device;
        this.scanCallback = scanCallback;
    }

    @Override
    public void run() {
        device.stopScanBluetooth();
        if (scanCallback != null) {
            scanCallback.onScanResult(device.mScanDeviceLists);
        }
    }
}
