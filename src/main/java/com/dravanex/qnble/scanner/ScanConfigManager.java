/*
 * Builds the scanner's ScanSettings from the stored scan mode through one shared instance. When no
 * settings are stored, it uses low-latency scanning.
 */
package com.dravanex.qnble.scanner;

import android.bluetooth.le.ScanSettings;

import app.ble.api.AppSettings;
import app.ble.store.UserStore;

/**
 * 扫描配置：按应用设置的扫描方式
 */
public class ScanConfigManager {
    private static final ScanConfigManager INSTANCE = new ScanConfigManager();

    public static ScanConfigManager getInstance() {
        return INSTANCE;
    }

    /**
     * A new object is built on each call, so a changed mode applies to the next scan that asks.
     */
    public ScanSettings getScanConfig() {
        AppSettings settings = UserStore.getInstance().getAppSettings();
        return new ScanSettings.Builder()
                .setScanMode(settings == null ? ScanSettings.SCAN_MODE_LOW_LATENCY : settings.getScanMode())
                .build();
    }
}
