/*
 * Declares the operations for a Bluetooth link to a wristband. They cover connecting once or with
 * retries under a chosen TryTimeStrategy, checking and closing the link, and registering
 * ConnectionCallback listeners.
 */
package com.garmetor.wristband.callback;

import android.bluetooth.BluetoothDevice;

import cn.imengya.bluetoothle.connector.TryTimeStrategy;

import com.garmetor.wristband.entity.IWristbandUser;

public interface BleConnector {

    void setTryTimeStrategy(TryTimeStrategy strategy);

    boolean isConnected();

    void connect(BluetoothDevice device, IWristbandUser params);

    void connectWithRetry(BluetoothDevice device, IWristbandUser params);

    void close();

    void addConnectionCallback(ConnectionCallback callback);

    void removeConnectionCallback(ConnectionCallback callback);
}
