/*
 * Operations on one BLE device: connect, send commands with or without a CommandCallback, set the
 * data, state and auto-connect listeners, and disconnect. DeviceStatus names the stages of the
 * link from NONE through service discovery.
 */
package com.android.mltcode.blecorelib.manager;

import android.bluetooth.BluetoothDevice;

import com.android.mltcode.blecorelib.cmd.Command;
import com.android.mltcode.blecorelib.listener.AutoConnectListener;
import com.android.mltcode.blecorelib.listener.BleDataListener;
import com.android.mltcode.blecorelib.listener.BleStateListener;
import com.android.mltcode.blecorelib.listener.CommandCallback;

public interface IBleDevice {
    void connect(BluetoothDevice device);

    void sendCommand(Command command);

    void sendCommandWithCallback(CommandCallback callback, Command command);

    void setDataListener(BleDataListener listener);

    void setStateListener(BleStateListener listener);

    void setAutoConnect(boolean bln, int mode,AutoConnectListener listener);

    void disconnect();

    public enum DeviceStatus {
        /**
         * Ordinal values follow this declared order, with NONE as 0.
         */
        NONE, CONNECTING, CONNECTED, DISCONNECT, DISCOVERSERVICESING, DISCOVERSERVICES_COMPLETED;
    }
}
