/*
 * Replacement for the QN scale SDK's public part (com.yolanda.health.qnblesdk), which no registry serves:
 * the members this project calls. Its constants, and the receivers that turn the local broadcasts of the
 * SDK's scan and scale services into the calls of the app's listeners.
 */
package com.yolanda.health.qnblesdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.ble.api.BleDevice;
import app.ble.callback.ConnectionListener;

/**
 * The scale service's connection broadcasts (com.dravanex.ble.*) to the ConnectionListener. The link's state
 * (0 disconnected, 1 connected, 2 connecting, 3 disconnecting) is kept and reported when it changes; any
 * other state is the scale's measuring state.
 */
public class ConnectionReceiver extends BroadcastReceiver {
    /** The code of a connection that did not come up in time. */
    public static final int ERROR_CONNECT_TIMEOUT = 1220;
    private int state;
    private BleDevice device;
    private ConnectionListener listener;

    public int getState() {
        return state;
    }

    public void setDevice(BleDevice device) {
        this.device = device;
    }

    public void setListener(ConnectionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.dravanex.ble.BROADCAST_CONNECTION_STATE".equals(action)) {
            int newState = intent.getIntExtra("com.dravanex.ble.EXTRA_CONNECTION_STATE", 0);
            if (newState > 3) {
                if (listener != null) {
                    listener.onScaleStateChange(device, newState);
                }
                return;
            }
            if (newState == state) {
                return;
            }
            state = newState;
            if (listener == null) {
                return;
            }
            switch (newState) {
                case 1:
                    listener.onConnected(device);
                    break;
                case 2:
                    listener.onConnecting(device);
                    break;
                case 3:
                    listener.onDisconnecting(device);
                    break;
                default:
                    listener.onDisconnected(device);
                    break;
            }
        } else if (listener == null) {
            return;
        } else if ("com.dravanex.ble.BROADCAST_SERVICES_DISCOVERED".equals(action)) {
            listener.onServiceSearchComplete(device);
        } else if ("com.dravanex.ble.BROADCAST_ERROR".equals(action)) {
            listener.onConnectError(device, intent.getIntExtra("com.dravanex.ble.EXTRA_ERROR_CODE", 0));
        } else if ("com.dravanex.ble.BROADCAST_CONNECT_OUTTIME".equals(action)) {
            listener.onConnectError(device, ERROR_CONNECT_TIMEOUT);
        }
    }
}
