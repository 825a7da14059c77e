package com.garmetor.wristband.scanner;

import cn.imengya.bluetoothle.scanner.ScannerListener;

/** Searches for bands: the listeners hear each device found while the scan runs (its period in milliseconds). */
public interface WristbandScanner {

    void setScanPeriods(int scanPeriods);

    void addListener(ScannerListener listener);

    boolean start();

    void stop();
}
