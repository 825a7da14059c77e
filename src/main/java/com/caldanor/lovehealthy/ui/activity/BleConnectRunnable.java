/*
 * Posted to the UI thread for one bound device. It asks the health manager to open a BLE
 * connection using the device's id, serial and number. A new BleDataListener receives the readings
 * and reaches the activity back through this runnable.
 */
package com.caldanor.lovehealthy.ui.activity;

import cn.jalvovio.lib.MiaoApplication;
import cn.jalvovio.lib.model.BindDeviceBean;

class BleConnectRunnable implements Runnable {
    final BleDeviceListListener listener;
    final BindDeviceBean device;

    BleConnectRunnable(BleDeviceListListener bleDeviceListListener, BindDeviceBean bindDeviceBean) {
        listener = bleDeviceListListener;
        device = bindDeviceBean;
    }

    @Override
    public void run() {
        MiaoApplication.getMiaoHealthManager().fetchBLEConnect(device.getDevcieId(), device.getDevice_sn(), device.getDevice_no(), null,
                0, null, null, new BleDataListener(this));
    }
}
