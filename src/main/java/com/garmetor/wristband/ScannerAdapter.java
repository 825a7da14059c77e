/*
 * Presents a generic BLE DeviceScanner as a WristbandScanner, passing each call and its result
 * straight through.
 */
package com.garmetor.wristband;

import cn.imengya.bluetoothle.scanner.DeviceScanner;
import cn.imengya.bluetoothle.scanner.ScannerListener;

import com.garmetor.wristband.scanner.WristbandScanner;

/**
 * 手环扫描器实现类，转换通用蓝牙BLE扫描器为手环扫描器，搜索手环
 *
 */
class ScannerAdapter implements WristbandScanner {
    /**
     * Set once in the constructor; every method delegates to it.
     */
    private DeviceScanner scanner;

    ScannerAdapter( DeviceScanner scanner ) {
        this.scanner = scanner;
    }

    @Override
    public void setScanPeriods( int scanPeriods ) {
        this.scanner.setScanPeriods( scanPeriods );
    }

    @Override
    public void addListener( ScannerListener listener ) {
        this.scanner.addScannerListener( listener, null );
    }

    @Override
    public boolean start() {
        return this.scanner.start();
    }

    @Override
    public void stop() {
        this.scanner.stop();
    }
}
