package com.dorvinix.open;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Hands the bound BluetoothLeService to the meter, and makes the connect request that waited for it
 * (connectService has registered the receiver already).
 */
class LeServiceConnection implements ServiceConnection {
    private final GlucoseMeterDevice device;

    LeServiceConnection(GlucoseMeterDevice device) {
        this.device = device;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        device.leService = ((BluetoothLeService.LocalBinder) service).getService();
        if (device.connecting) {
            device.connecting = false;
            device.leService.connect(device.getDeviceMac());
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        device.leService = null;
    }
}
