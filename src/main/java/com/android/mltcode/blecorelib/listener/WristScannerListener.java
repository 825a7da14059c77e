/*
 * Receives scan results one BleDevice at a time, scan failures as text, and changes of scanner
 * state through the ScannerStatus enum.
 */
package com.android.mltcode.blecorelib.listener;

import ble.sdk.core.impl.scan.BleDevice;

public interface WristScannerListener {

    void onScanSuccess(BleDevice bleDevice);

    void onScanFailure(String errmsg);

    void onScannerStatus(ScannerStatus status);

    public enum ScannerStatus
    {
        NONE,
        SCANNING,
        SCANS_COMPLETION
    }
}
