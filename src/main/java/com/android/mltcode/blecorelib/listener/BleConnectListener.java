/*
 * Callbacks for the life of a BLE link: connect, service discovery, disconnect, errors with a
 * message and state code, and device readiness carrying a ManagerCallback.
 */
package com.android.mltcode.blecorelib.listener;

import com.android.mltcode.blecorelib.manager.ManagerCallback;

public interface BleConnectListener {

    void onConnected();

    void onDeviceReady(ManagerCallback managerCallback);

    void onDisconnected();

    void onServicesDiscovered();

    void onError(String errmsg, int state);
}
