package com.android.mltcode.blecorelib.listener;

import com.android.mltcode.blecorelib.manager.IBleDevice;

/**
 * Hears each change of the band's link, and connections that could not start.
 */
public interface BleStateListener {
    void onConectListener(IBleDevice.DeviceStatus status);

    void onConnectFailure(String message);
}
