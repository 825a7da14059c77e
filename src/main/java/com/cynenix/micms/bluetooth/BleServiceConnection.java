/*
 * Links the bound BLE service to the monitor. On connect it registers listeners and starts
 * connecting to the device address; on an unexpected disconnect it binds again.
 */
package com.cynenix.micms.bluetooth;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.cynenix.micms.R;
import com.cynenix.micms.connection.services.BluetoothLeService;

class BleServiceConnection implements ServiceConnection {
    final EcgMonitor m;

    BleServiceConnection(EcgMonitor monitor) {
        m = monitor;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        m.bleService = ((BluetoothLeService.LeServiceBinder)binder).getService();
        // The monitor registers itself as a listener only when a surface view exists.
        if (m.surfaceView != null) {
            m.bleService.addListener(m);
        }
        if (m.dataListener != null) {
            m.bleService.addListener(m.dataListener);
        }
        m.bound = true;
        // paused stays true while a connect is in progress. BleStatusReceiver reads it to retry a
        // dropped link instead of ending the session.
        m.paused = true;
        if (m.bleService.initialize()) {
            m.bleService.connect(m.deviceAddress);
        } else {
            m.paused = false;
            m.disconnect();
            m.reportConnectResult(-1, m.context.getString(R.string.init_ble_fail));
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        m.bound = false;
        m.context.bindService(new Intent(m.context, BluetoothLeService.class), m.serviceConnection, Context.BIND_AUTO_CREATE);
    }
}
